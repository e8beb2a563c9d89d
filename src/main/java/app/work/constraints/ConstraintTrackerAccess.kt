package app.work.constraints

import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.trackers.ConstraintTracker
import app.internal.PrivateAccess

private const val TRACKER = "androidx.work.impl.constraints.trackers.ConstraintTracker"

/** The tracker of a BaseConstraintController (a private field in work-runtime). */
@Suppress("UNCHECKED_CAST")
val ConstraintController.tracker: ConstraintTracker<Any?>
    get() = PrivateAccess.get("androidx.work.impl.constraints.controllers.BaseConstraintController", "tracker", this) as ConstraintTracker<Any?>

/** The lock guarding a ConstraintTracker's listeners (private in work-runtime). */
val ConstraintTracker<*>.lock: Any get() = PrivateAccess.get(TRACKER, "lock", this)!!

/** A ConstraintTracker's registered listeners (private in work-runtime). */
@Suppress("UNCHECKED_CAST")
val ConstraintTracker<*>.listeners: LinkedHashSet<Any?> get() = PrivateAccess.get(TRACKER, "listeners", this) as LinkedHashSet<Any?>

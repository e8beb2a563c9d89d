package app.work.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.internal.PrivateAccess

private const val SHARED = "androidx.work.impl.constraints.SharedNetworkCallback"

/**
 * work-runtime's shared network callback (SharedNetworkCallback, a private object) and its registry
 * fields, reached by name: the lock, the callback map, and the cached network state reset on teardown.
 */
object NetworkCallbackRegistry {
    val lock: Any get() = PrivateAccess.get(SHARED, "requestsLock", null)!!

    @Suppress("UNCHECKED_CAST")
    val callbacks: MutableMap<Any?, Any?> get() = PrivateAccess.get(SHARED, "requests", null) as MutableMap<Any?, Any?>

    val networkCallback: ConnectivityManager.NetworkCallback
        get() = PrivateAccess.get(SHARED, "INSTANCE", null) as ConnectivityManager.NetworkCallback

    var activeNetwork: Boolean?
        get() = PrivateAccess.get(SHARED, "isBlocked", null) as Boolean?
        set(value) = PrivateAccess.set(SHARED, "isBlocked", null, value)

    var networkCapabilities: NetworkCapabilities?
        get() = PrivateAccess.get(SHARED, "cachedCapabilities", null) as NetworkCapabilities?
        set(value) = PrivateAccess.set(SHARED, "cachedCapabilities", null, value)

    var isRegistered: Boolean
        get() = PrivateAccess.get(SHARED, "capabilitiesInitialized", null) as Boolean
        set(value) = PrivateAccess.set(SHARED, "capabilitiesInitialized", null, value)
}

/** The log tag of work-runtime's constraint trackers (WorkConstraintsTracker.kt's private TAG). */
object ConstraintTags {
    val TAG: String get() = PrivateAccess.get("androidx.work.impl.constraints.WorkConstraintsTrackerKt", "TAG", null) as String
}

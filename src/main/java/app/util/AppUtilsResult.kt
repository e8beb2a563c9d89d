@file:JvmMultifileClass
@file:JvmName("AppUtils")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

/** Wraps an exception as a failed Result value, as a Java SuspendLambda copy stores it (stdlib createFailure). */
fun failure(error: Throwable): Any = createFailure(error)

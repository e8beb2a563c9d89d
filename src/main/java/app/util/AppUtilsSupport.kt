@file:JvmMultifileClass
@file:JvmName("AppUtils")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

/** Rethrows the exception of a failed Result a Java SuspendLambda resumes with (stdlib throwOnFailure). */
fun throwIfFailure(result: Any?) = Result<Any?>(result).throwOnFailure()

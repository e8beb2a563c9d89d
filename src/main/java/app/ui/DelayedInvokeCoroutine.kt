/*
 * Holds a coroutine body that waits 260 ms and then calls action, unless hidden is already true
 * when it starts. invoke makes a fresh copy with create and runs it at once with a success result.
 * invokeSuspend is a label-driven state machine: label 0 checks hidden and starts the delay, and
 * label 1 runs the action after resumption. Each copy keeps its own label, so one instance's
 * progress never affects another launch. Both kinds take the same steps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.Function0 as ZeroArgAction
import kotlin.coroutines.jvm.internal.SuspendLambda

// Runs the action after a short delay unless the state is already true.
class DelayedInvokeCoroutine(
    val action: ZeroArgAction<Any?>,
    val hidden: MutableState<Boolean>,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<*>?, Any?> {
    /**
     * 0 before the first run, and 1 once the body has suspended in the delay and waits to be
     * resumed.
     */
    var label: Int = 0

    /** The stdlib and coroutines calls of the state machine below, as the decompiled code names them. */
    private object AppUtils {
        /**
         * A failed result rethrows its exception here, so a cancelled or failed delay stops the
         * body before action runs.
         */
        fun throwOnFailure(result: Result<Any?>) {
            result.getOrThrow()
        }
    }

    private object Delays {
        /** Starts delay(millis) with the given continuation: COROUTINE_SUSPENDED while it waits. */
        @Suppress("UNCHECKED_CAST")
        fun delay(millis: Long, continuation: Continuation<*>): Any? =
            (suspend { kotlinx.coroutines.delay(millis) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    /**
     * The scope argument is ignored. The copy keeps action, hidden and kind, and starts with label
     * 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (kind) {
            0 -> {
                return DelayedInvokeCoroutine(
                    action,
                    hidden,
                    completion as Continuation<Any?>?,
                    0
                )
                    as Continuation<Unit>
            }
            else -> {
                return DelayedInvokeCoroutine(
                    action,
                    hidden,
                    completion as Continuation<Any?>?,
                    1
                )
                    as Continuation<Unit>
            }
        }
    }

    /**
     * completion must be non-null. The copy is run directly, so the returned value is either Unit
     * or COROUTINE_SUSPENDED.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<*>?): Any? {
        when (kind) {
            0 -> {
                return (create(scope, completion!!) as DelayedInvokeCoroutine).invokeSuspend(Result.success(Unit))
            }
            else -> {
                return (create(scope, completion!!) as DelayedInvokeCoroutine).invokeSuspend(Result.success(Unit))
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            0 -> {
                val coroutineSingleton = CoroutineSingletons.COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        AppUtils.throwOnFailure(result)
                        // hidden is read only here, at start; true returns Unit without waiting or
                        // calling action.
                        if (!(hidden.value as Boolean)) {
                            this.label = 1
                            // If the delay suspends, the body returns COROUTINE_SUSPENDED and
                            // resumes later into label 1. If the delay completes without
                            // suspending, action runs right away in this same call.
                            if (Delays.delay(260L, this) === coroutineSingleton) {
                                return coroutineSingleton
                            }
                            action.invoke()
                        }
                        return Unit
                    }

                    1 -> {
                        AppUtils.throwOnFailure(result)
                        // Runs after the wait without reading hidden again, so a hidden value set
                        // during the 260 ms doesn't stop the action.
                        action.invoke()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            else -> {
                // Kind 1 takes the same steps with the same 260 ms delay and the same single check
                // of hidden.
                val coroutineSingleton = CoroutineSingletons.COROUTINE_SUSPENDED
                when (this.label) {
                    0 -> {
                        AppUtils.throwOnFailure(result)
                        if (!(hidden.value as Boolean)) {
                            this.label = 1
                            if (Delays.delay(260L, this) === coroutineSingleton) {
                                return coroutineSingleton
                            }
                            action.invoke()
                        }
                        return Unit
                    }

                    1 -> {
                        AppUtils.throwOnFailure(result)
                        action.invoke()
                        return Unit
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}

/*
 * Acts as a coroutine frame for EventCalendarModel.loadEventWindows(). On each resume it stores
 * the result, sets the top bit of label, and re-enters that function with this object as its
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.calendar.events

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("EXPOSED_SUPER_CLASS")
class ScheduleContinuation(
    val owner: EventCalendarModel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var outer: EventCalendarModel? = null
    var items: List<Any?>? = null
    var cursor: kotlin.jvm.internal.Ref.IntRef? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (suspend { owner.loadEventWindows() }).startCoroutineUninterceptedOrReturn(this)
    }
}

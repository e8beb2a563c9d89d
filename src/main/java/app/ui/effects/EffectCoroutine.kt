@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

/*
 * Runs one of nineteen suspend bodies, chosen by caseIndex, against a receiver that is cast to the
 * type that case expects. Callers build an instance with a case number and a matching receiver,
 * then call run once. Most cases run a side effect and return Unit. Cases 1, 12, 13 and the
 * fallback return a value. Cases 2, 16 and 18 loop until their coroutine is cancelled. Cases 6, 9
 * and 14 suspend while collecting an event flow.
 */
package app.ui.effects

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.compose.animation.core.spring
import androidx.compose.foundation.lazy.LazyListState as IndexedScroller
import androidx.room.InvalidationTracker as TableTracker
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.pager.PagerState as ListState
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl as PointerInputNode
import androidx.compose.foundation.MagnifierNode
import androidx.compose.foundation.PlatformMagnifier as FrameTicker
import app.motion.NanoFrameCallbacks
import app.render.FrameCallbacks
import app.render.tick
import app.render.ticker
import app.render.wakeups
import androidx.compose.ui.node.DrawModifierNode as InteractionNode
import app.interaction.InvalidateAction
import app.interaction.events
import app.interaction.source
import androidx.compose.ui.node.LayoutModifierNode
import app.interaction.InteractionCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.isActive

/**
 * caseIndex and receiver must agree, since each case casts receiver unchecked and a mismatched
 * pair throws ClassCastException at the cast. label is read only by case 0.
 * Cases 4-6, 10, 17 and the channel fallback copied R8-merged library internals that no
 * served package exposes, so they are gone; case 18 (the frame loop) is the fallback now.
 */
public final class EffectCoroutine(private val caseIndex: Int, private val receiver: Any?, private val label: Int) {
    public suspend fun run(): Any? {
        when (caseIndex) {
            0 -> {
                val scroller = receiver as IndexedScroller
                // label is the target index here, for example label 3 snaps to item 3.
                scroller.snapToIndex(label)
                return Unit
            }
            1 -> {
                val store = receiver as DataStore<*>
                val data = store.data
                // firstOrNull takes only the first emitted Preferences, the current stored value,
                // and then stops collecting the data flow.
                val preferences = data.firstOrNull() as Preferences?
                // No stored preferences yields an empty map
                return preferences?.asMap() ?: emptyMap<Any, Any>()
            }
            2 -> {
                val timeNow = receiver as MutableLongState
                // The state is set once before the first wait so readers never see a value older
                // than this call. The loop has no exit, so the body ends only when cancellation
                // interrupts delay.
                timeNow.longValue = System.currentTimeMillis()
                // Refresh the stored time every 15 seconds for as long as the effect runs
                while (true) {
                    delay(15000L)
                    timeNow.longValue = System.currentTimeMillis()
                }
            }
            3 -> {
                val listState = receiver as ListState
                // Targets the item after the current one, for example index 4 leads to an animated
                // scroll to index 5.
                val latest = listState.currentIndex() + 1
                listState.animateScrollToIndex(latest, AnimationSpecs.defaultSpec(7, null))
                return Unit
            }
            7 -> {
                val flow = receiver as Flow<*>
                // Collecting with no action runs the flow only for its side effects and returns
                // once it completes.
                flow.collect()
                return Unit
            }
            8 -> {
                val node = receiver as PointerInputNode
                val handler = node.handler
                // invoke runs with handler in scope as its receiver.
                with(handler) { node.invoke() }
                return Unit
            }
            9 -> {
                // A fresh IntRef is made on each run and passed to the collector.
                val ref = kotlin.jvm.internal.Ref.IntRef()
                val state = receiver as LayoutModifierNode
                val api = state.source.events
                val action = InteractionCollector(7, ref, state)
                api.collect(action)
                return Unit
            }
            11 -> {
                val tracker = receiver as TableTracker
                tracker.sync()
                return Unit
            }
            12 -> {
                val deferred = receiver as Deferred<*>
                // await suspends until the Deferred completes, then returns its result or rethrows
                // its failure.
                return deferred.await()
            }
            13 -> {
                val worker = receiver as ConstraintTrackingWorker
                return worker.doWork()
            }
            14 -> {
                // Three fresh IntRef counts are made on each run and shared with InvalidateAction
                // while the events are collected.
                val pressCount = kotlin.jvm.internal.Ref.IntRef()
                val hoverCount = kotlin.jvm.internal.Ref.IntRef()
                val focusCount = kotlin.jvm.internal.Ref.IntRef()
                val node = receiver as InteractionNode
                val api = node.source.events
                val onMessage = InvalidateAction(pressCount, hoverCount, focusCount, node, 3)
                api.collect(onMessage)
                return Unit
            }
            15 -> {
                val node = receiver as BringIntoViewRequester
                RelocationRequests.bringIntoView(node, null)
                return Unit
            }
            16 -> {
                val breakType = receiver as MagnifierNode
                // The first receive waits for an initial wakeup before any tick. If wakeups is
                // null, no wait happens.
                breakType.wakeups?.receive()
                // Tick the attached ticker once per frame, waiting on the channel between rounds
                while (true) {
                    // Each round waits for one frame and then ticks. Without a ticker, a round
                    // only waits on the channel.
                    if (breakType.ticker != null) {
                        withFrameMillis(FrameCallbacks.onFrame)
                        breakType.ticker?.let { (it as FrameTicker).tick() }
                    }
                    breakType.wakeups?.receive()
                }
            }
            else -> {
                val scope = receiver as CoroutineScope
                // isActive is checked before each frame, so once the scope is cancelled the loop
                // stops and the case returns Unit.
                while (scope.coroutineContext.isActive) {
                    withFrameNanos(NanoFrameCallbacks.onFrame)
                }
                return Unit
            }
        }
    }
}

private suspend fun IndexedScroller.snapToIndex(index: Int) = scrollToItem(index)

private fun ListState.currentIndex() = currentPage

private suspend fun ListState.animateScrollToIndex(index: Int, spec: androidx.compose.animation.core.AnimationSpec<Float>) =
    animateScrollToPage(index, 0f, spec)

/** spring() in its lowered default form: mask 7 takes the default damping, stiffness and threshold. */
private object AnimationSpecs {
    fun defaultSpec(mask: Int, unused: Any?): androidx.compose.animation.core.SpringSpec<Float> = spring()
}

private object RelocationRequests {
    suspend fun bringIntoView(node: BringIntoViewRequester, rect: androidx.compose.ui.geometry.Rect?) = node.bringIntoView(rect)
}

private val PointerInputNode.handler get() = pointerInputEventHandler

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
import app.animation.AnimationSpecs
import app.channel.ChannelHolder
import app.collection.MutableItemList
import app.data.Registry
import app.data.TableTracker
import app.interaction.InteractionCollector
import app.interaction.InteractionObserver
import app.interaction.InvalidateAction
import app.motion.NanoFrameCallbacks
import app.pointer.PointerInputNode
import app.relocation.RelocationRequests
import app.remote.PreferenceStore
import app.render.BreakType
import app.render.FocusableNode
import app.render.FrameCallbacks
import app.render.FrameTicker
import app.render.InteractionNode
import app.render.MultiStepSuspendLambda
import app.scope.ScheduledWork
import app.scrollstate.ListState
import app.snapshot.SnapshotReader
import app.state.ObservedState
import app.state.ObservedStateCollector
import app.sync.SyncTask
import app.ui.ScheduleCoroutine
import app.widget.InteractionState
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
                val store = receiver as PreferenceStore
                val data = (store.settings.dataStore as DataStore<*>).data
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
            4 -> {
                val task = receiver as SyncTask
                task.execute()
                return Unit
            }
            5 -> {
                val work = receiver as ScheduledWork
                // coroutineScope returns only after the block and every child it launched have
                // finished.
                coroutineScope(ScheduleCoroutine(work, null, 6))
                return Unit
            }
            6 -> {
                val observer = receiver as InteractionObserver
                // A fresh list is made on each run, so runs never share it.
                val restartEffectFlow = MutableItemList()
                val api = observer.source.events
                val action = InteractionCollector(0, restartEffectFlow, observer)
                // collect suspends for as long as the events flow keeps emitting.
                api.collect(action)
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
                // A fresh v_2 is made on each run and passed to the collector.
                val ref = kotlin.jvm.internal.v_2()
                val state = receiver as InteractionState
                val api = state.source.events
                val action = InteractionCollector(7, ref, state)
                api.collect(action)
            }
            10 -> {
                val registry = receiver as Registry
                registry.refresh()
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
                return ConstraintTrackingWorker.e(worker)
            }
            14 -> {
                // Three fresh v_2 values are made on each run and shared with InvalidateAction
                // while the events are collected.
                val localScuttleId = kotlin.jvm.internal.v_2()
                val preferencesLocalScuttleId = kotlin.jvm.internal.v_2()
                val localId = kotlin.jvm.internal.v_2()
                val node = receiver as InteractionNode
                val api = node.source.events
                val onMessage = InvalidateAction(localScuttleId, preferencesLocalScuttleId, localId, node, 3)
                api.collect(onMessage)
            }
            15 -> {
                val node = receiver as FocusableNode
                RelocationRequests.bringIntoView(node, null)
                return Unit
            }
            16 -> {
                val breakType = receiver as BreakType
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
            17 -> {
                val observed = receiver as ObservedState
                // snapshotFlow emits whenever state read by the reader changes. mapLatest cancels
                // unfinished work for an older value, so only the latest value's result reaches
                // the collector.
                val snapshotInput = snapshotFlow(SnapshotReader(observed, 8))
                val collect = MultiStepSuspendLambda(observed, null, 3)
                val modify = snapshotInput.mapLatest(collect)
                val target = ObservedStateCollector(observed)
                modify.collect(target)
                return Unit
            }
            18 -> {
                val scope = receiver as CoroutineScope
                // isActive is checked before each frame, so once the scope is cancelled the loop
                // stops and the case returns Unit.
                while (scope.coroutineContext.isActive) {
                    withFrameNanos(NanoFrameCallbacks.onFrame)
                }
                return Unit
            }
            else -> {
                // The fallback takes every caseIndex outside 0 to 18, negative values included.
                val channel = (receiver as ChannelHolder).channel as Channel<*>
                val latest = MultiStepSuspendLambda(channel, null, 4)
                // The block's result is returned after all its children complete.
                return coroutineScope(latest)
            }
        }
    }
}

/*
 * Implements a one-argument function object whose behaviour is picked by kind. Kinds 0, 1, 6 and 7
 * fill a LazyListScope with keyed rows, and kinds 2, 3 and 5 react to UI events. Kind 4 moves a
 * ScrollState during a fling, kind 8 draws animated bubbles, and kinds 9 and 10 clear a Handler
 * callback or cancel a Job. The remaining kinds write WorkManager rows through an SQLiteConnection
 * or a DAO. The constructor values first and second carry each kind's captured data, and invoke
 * casts them and its argument to the types that kind expects. Kind 15 returns a changed-row count,
 * and every other kind returns Unit.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.model.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import z9.Faculty
import z9.QueuedMessage
import z9.SupportMessage
import app.calendar.events.GroupRemovalCoroutine
import app.calendar.events.ScheduleViewModel
import z9.Group
import z9.Ticket
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.sin

/**
 * Single-argument callbacks, one per [kind].
 */
class ComposeActionBlock(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds kind 8; the bubble list goes into first and the progress State into second, the
     * reverse of the parameter order.
     */
    constructor(progress: State<*>, bubbles: List<*>) : this(8, bubbles, progress)

    /**
     * Each branch casts first, second and p1 to fixed types, so pairing a kind with values of
     * other types fails with a ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val lessons = first as List<*>
                val onClick = second as Function1<*, *>
                val scope = p1 as LazyListScope
                // The row count is the list size and each key is the Faculty id; Compose requires
                // keys to be distinct within one lazy list, so two entries with equal ids would
                // throw. contentType is null for every row, and LazyItemRenderer kind 0 draws each
                // row with the click callback.
                scope.items(lessons.size, { (lessons[it] as Faculty).id }, { null }) { i ->
                    composableLambdaInstance(-632812321, true, LazyItemRenderer(0, lessons, onClick)).invoke(this, i, currentComposer, 0) }
                return Unit
            }
            1 -> {
                val groups = first as List<*>
                val onManage = second as ScheduleViewModel
                val scope = p1 as LazyListScope
                // Follows the same pattern as kind 0, but keys rows by Group id and renders them
                // with LazyItemRenderer kind 1, which receives the view model.
                scope.items(groups.size, { (groups[it] as Group).id }, { null }) { i ->
                    composableLambdaInstance(-632812321, true, LazyItemRenderer(1, groups, onManage)).invoke(this, i, currentComposer, 0) }
                return Unit
            }
            2 -> {
                val scope = first as ScheduleViewModel
                val expanded = second as MutableState<Boolean>
                val g = p1 as Group
                val existing = scope.timetable
                // Removal starts only when a timetable is set and none of the lessons from
                // getLessons carries this group's id. It runs as a coroutine in the view model's
                // scope, so this call returns before the removal finishes.
                if (existing != null && !scope.getLessons().any { it.id == g.id }) {
                    scope.scope.launch(block = GroupRemovalCoroutine(0, scope, g, existing))
                }
                // The menu collapses in every case, including when no removal was launched.
                expanded.value = false
                return Unit
            }
            3 -> {
                val annotatedText = first as AnnotatedString
                val context = second as Context
                val offset = p1 as Int
                // Annotated string: extract URL ranges at offset
                val urlSpans = annotatedText.getStringAnnotations("URL", offset, offset)
                // Only the first URL annotation whose range covers the tapped offset is used; if
                // there is none, nothing happens. FLAG_ACTIVITY_NEW_TASK lets the start work from
                // a non-Activity context, and runCatching swallows failures such as no app
                // handling the URI.
                urlSpans.firstOrNull()?.let { range ->
                    runCatching {
                        val uri = Uri.parse(range.item)
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
                return Unit
            }
            4 -> {
                val prev = first as Ref.FloatRef
                val scrollState = second as ScrollState
                val scrollScope = p1 as AnimationScope<*, *>
                // The animation reports an absolute position, so the delta is measured against the
                // previous frame's value held in prev; for example, values 120 and then 150 give a
                // delta of 30.
                val delta = (scrollScope.value as Number).toFloat() - prev.element
                val remaining = scrollState.dispatchRawDelta(delta)
                // Updated after dispatching, so the next frame measures its delta from this
                // frame's value.
                prev.element = (scrollScope.value as Number).toFloat()
                // dispatchRawDelta returns what was consumed: the fling stops once more than half a
                // pixel of the delta is left over, at an edge.
                if (abs(delta - remaining) > 0.5f) scrollScope.cancelAnimation()
                return Unit
            }
            5 -> {
                val measurer = first as Density
                val sizeState = second as MutableState<Dp>
                val constraints = p1 as IntSize
                // Stores the measured width in Dp; for example, 720 px at density 2 becomes 360
                // dp.
                sizeState.value = with(measurer) { constraints.width.toDp() }
                return Unit
            }
            6 -> {
                val group = first as Ticket
                val replyExpanded = second as ArrayList<*>
                val col = p1 as LazyListScope
                val attachments = group.attachments
                // Sent messages and queued local replies share one scope, keyed by SupportMessage
                // id and QueuedMessage localId. Keys must be unique across both items calls, so an
                // id equal to a localId would collide.
                col.items(attachments.size, { (attachments[it] as SupportMessage).id }, { null }) { i ->
                    composableLambdaInstance(-632812321, true, ItemRowContent(attachments, group, 0)).invoke(this, i, currentComposer, 0) }
                col.items(replyExpanded.size, { (replyExpanded[it] as QueuedMessage).localId }, { null }) { i ->
                    composableLambdaInstance(-632812321, true, ItemRowContent(replyExpanded, group, 1)).invoke(this, i, currentComposer, 0) }
                return Unit
            }
            7 -> {
                val tags = first as List<*>
                val selectedTag = second as MutableState<*>
                val col = p1 as LazyListScope
                // Keyed by the locale tag and rendered by LazyItemRenderer kind 2 with the
                // selection state.
                col.items(tags.size, { (tags[it] as AppLocale).tag }, { null }) { i ->
                    composableLambdaInstance(-632812321, true, LazyItemRenderer(2, tags, selectedTag)).invoke(this, i, currentComposer, 0) }
                return Unit
            }
            8 -> {
                val bubbles = first as List<Bubble>
                val animProgress = second as State<*>
                val scope = p1 as DrawScope
                val progress = (animProgress.value as Number).toFloat()
                val w = scope.size.width
                val h = scope.size.height
                bubbles.forEach { b ->
                    val t = ((progress * b.speed + b.phase) % 1f)
                    val wobble = sin((t * 1.5f + b.phase) * 2.0 * Math.PI).toFloat() * b.sway
                    // The double modulo wraps the swayed x into 0 until 1 even when it is
                    // negative: -0.2 gives (-0.2 % 1 + 1) % 1 = 0.8, which places the bubble at
                    // 80% of the width.
                    val bx = (((b.x + wobble) % 1f + 1f) % 1f) * w
                    val by = t * h
                    val radius = b.radius
                    // Opacity grows with t and serves below as the scale factor, so each bubble
                    // starts at size zero at the top and grows as it descends.
                    val opacity = t * b.opacityFactor
                    // Offsets and sizes are two floats packed into one Long
                    val center = Offset(bx, by)
                    val drawContext = scope.drawContext
                    val previousSize = drawContext.size
                    // save and restore in try/finally keep one bubble's scale from carrying over
                    // to the next bubble or to later drawing, even if drawOval throws.
                    drawContext.canvas.save()
                    try {
                        drawContext.transform.scale(opacity, opacity, center)
                        // The oval is 2r wide and 1.4r tall, with its top-left corner at (bx - r,
                        // by - 0.7r), so it is centred on (bx, by); alpha is capped at 1.
                        scope.drawOval(
                            Color(b.color.toULong()).copy(alpha = b.alpha.coerceAtMost(1f)),
                            Offset(bx - radius, by - 0.7f * radius),
                            androidx.compose.ui.geometry.Size(2f * radius, radius * 1.4f),
                        )
                    } finally { drawContext.canvas.restore(); drawContext.size = previousSize }
                }
                return Unit
            }
            9 -> {
                val handler = first as android.os.Handler
                val cb = second as Runnable
                val cause = p1 as Throwable?
                handler.removeCallbacks(cb)
                return Unit
            }
            10 -> {
                val dispatcher: Job = first as Job
                val channel = second as SendChannel<ConstraintsState>
                val state = p1 as ConstraintsState
                // The job is cancelled before the state is offered. trySend does not suspend and
                // its result is not checked, so a full or closed channel drops the state.
                dispatcher.cancel(null)
                channel.trySend(state)
                return Unit
            }
            11 -> {
                val dependencyDao = first as DependencyDao
                val dependency = second as Dependency
                val cursor = p1 as SQLiteConnection
                // Kinds 11 to 14, kind 17 and the default branch each insert one row through the
                // given DAO.
                dependencyDao.insertDependency(dependency)
                return Unit
            }
            12 -> {
                val preferenceDao = first as PreferenceDao
                val preference = second as Preference
                val cursor = p1 as SQLiteConnection
                preferenceDao.insertPreference(preference)
                return Unit
            }
            13 -> {
                val systemIdInfoDao = first as SystemIdInfoDao
                val systemIdInfo = second as SystemIdInfo
                val cursor = p1 as SQLiteConnection
                systemIdInfoDao.insertSystemIdInfo(systemIdInfo)
                return Unit
            }
            14 -> {
                val workNameDao = first as WorkNameDao
                val workName = second as WorkName
                val cursor = p1 as SQLiteConnection
                workNameDao.insert(workName)
                return Unit
            }
            15 -> {
                val state = first as WorkInfo.State
                val mode = second as String
                val cursor = p1 as SQLiteConnection
                val stmt = cursor.prepare("UPDATE workspec SET state=? WHERE id=?")
                // Binds the state as its integer code and the id as text, runs the update and
                // returns the count from getTotalChangedRows. The statement is closed in finally
                // even when binding or stepping throws.
                return try { stmt.bindLong(1, WorkTypeConverters.stateToInt(state).toLong()); stmt.bindText(2, mode); stmt.step(); getTotalChangedRows(cursor) }
                finally { stmt.close() }
            }
            16 -> {
                val output = first as Data
                val vehicleId = second as String
                val cursor = p1 as SQLiteConnection
                val stmt = cursor.prepare("UPDATE workspec SET output=? WHERE id=?")
                // The Data is serialised to bytes for the output column of the row with the
                // matching id; no count is returned.
                try { stmt.bindBlob(1, output.toByteArray()); stmt.bindText(2, vehicleId); stmt.step() }
                finally { stmt.close() }
                return Unit
            }
            17 -> {
                val workSpecDao = first as WorkSpecDao
                val workSpec = second as WorkSpec
                val cursor = p1 as SQLiteConnection
                workSpecDao.insertWorkSpec(workSpec)
                return Unit
            }
            else -> {
                val workTagDao = first as WorkTagDao
                val workTag = second as WorkTag
                val cursor = p1 as SQLiteConnection
                workTagDao.insert(workTag)
                return Unit
            }
        }
    }
}

// The decompiled names of the members read above.
private val ScheduleViewModel.timetable: Group? get() = getTimetable()

/**
 * Exposes the ticket's messages list, which kind 6 renders as its first group of rows.
 */
private val Ticket.attachments: ArrayList<SupportMessage> get() = messages

/** One bubble of kind 8: its motion, size, packed colour value and alpha. */
class Bubble(val speed: Float, val phase: Float, val sway: Float, val x: Float, val radius: Float, val opacityFactor: Float, val color: Long, val alpha: Float)

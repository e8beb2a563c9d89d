package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.calendar.events.GroupRemovalCoroutine
import app.calendar.events.ScheduleViewModel
import app.common.ClickEvent
import z9.Group
import z9.Ticket
import app.settings.SettingsUtils
import app.theme.TextMetrics
import kotlin.jvm.internal.Ref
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
     * Fixes kind 8 and swaps the order: bubbles go in first, progress in second.
     */
    constructor(progress: s.d0_2<*, *>, bubbles: List<*>) : this(8, bubbles, progress)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val lessons = first as List<*>
                val onClick = second as Function1<*, *>
                val scope = p1 as b0.i
                // Registers one entry per list item, with key, content-type and content lambdas
                // built from the same list.
                scope.l(lessons.size, b0.s_2(4, ClickEvent(7), lessons), ListContentType(lessons, 1),
                    composableLambdaInstance(-632812321, true, ListItemContent(0, lessons, onClick)))
                return Unit
            }
            1 -> {
                val groups = first as List<*>
                val onManage = second as ScheduleViewModel
                val scope = p1 as b0.i
                scope.l(groups.size, b0.s_2(5, ClickEvent(6), groups), ListContentType(groups, 2),
                    composableLambdaInstance(-632812321, true, ListItemContent(1, groups, onManage)))
                return Unit
            }
            2 -> {
                val scope = first as ScheduleViewModel
                val expanded = second as MutableState<Boolean>
                val g = p1 as Group
                val existing = scope.timetable
                // Removal starts only when a timetable exists and no lesson has the group's id.
                // The menu closes in every case.
                if (existing != null && !scope.lessons.any { it.id == g.id }) {
                    gb.z_2.v(scope.scope, null, null, GroupRemovalCoroutine(scope, g, existing, null, 0), 3)
                }
                expanded.value = false
                return Unit
            }
            3 -> {
                val annotatedText = first as b2.h_2
                val context = second as Context
                val offset = p1 as Int
                // Annotated string: extract URL ranges at offset
                val urlSpans = annotatedText.h?.filter { range ->
                    range.a is b2.i0_2 && "URL" == range.d && b2.j.b(offset, offset, range.b, range.c)
                }.orEmpty()
                // Only the first URL annotation covering the tapped offset is opened. runCatching
                // swallows failures such as no app handling the link. FLAG_ACTIVITY_NEW_TASK is
                // required when the context is not an Activity.
                urlSpans.firstOrNull()?.let { range ->
                    runCatching {
                        val uri = Uri.parse((range.a as b2.i0_2).a)
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
                return Unit
            }
            4 -> {
                val prev = first as Ref.FloatRef
                val flingSpec = second as t.j1_2
                val scrollScope = p1 as s.i<*, *>
                // The delta runs from the last recorded value to the current one. The value is
                // recorded again before checking, so the next call measures only new movement.
                val delta = prev.element - (scrollScope.e.value as Number).toFloat()
                val remaining = flingSpec.f.e(delta)
                prev.element = (scrollScope.e.value as Number).toFloat()
                if (remaining == 0f) scrollScope.a()
                return Unit
            }
            5 -> {
                val measurer = first as n2.c_2
                val sizeState = second as MutableState<n2.f_2>
                val constraints = p1 as n2.l_2
                // The width comes from the upper 32 bits of the packed constraints value.
                sizeState.value = n2.f_2(measurer.t0((constraints.a shr 32).toInt()))
                return Unit
            }
            6 -> {
                val group = first as Ticket
                val replyExpanded = second as ArrayList<*>
                val col = p1 as b0.i
                val attachments = group.attachments
                // Two runs of items are registered: attachments first, then the entries of the
                // second list, both drawn with the same ticket.
                col.l(attachments.size, b0.s_2(ClickEvent(16), attachments, 8), TicketContentType(attachments, 0),
                    composableLambdaInstance(-632812321, true, TicketItemContent(attachments, group, 0)))
                col.l(replyExpanded.size, b0.s_2(ClickEvent(17), replyExpanded, 9), TicketContentType(replyExpanded, 1),
                    composableLambdaInstance(-632812321, true, TicketItemContent(replyExpanded, group, 1)))
                return Unit
            }
            7 -> {
                val tags = first as List<*>
                val selectedTag = second as MutableState<*>
                val col = p1 as b0.i
                col.l(tags.size, b0.s_2(10, ClickEvent(18), tags), ListContentType(tags, 5),
                    composableLambdaInstance(-632812321, true, ListItemContent(2, tags, selectedTag)))
                return Unit
            }
            8 -> {
                val bubbles = first as List<TextMetrics>
                val animProgress = second as State<*>
                val scope = p1 as b1.d_2
                val progress = (animProgress.value as Number).toFloat()
                // The size is packed as two float bit patterns: width in the upper 32 bits, height
                // in the lower.
                val w = scope.d().let { Float.fromBits((it shr 32).toInt()) }
                val h = scope.d().let { Float.fromBits((it and 0xFFFFFFFFL).toInt()) }
                bubbles.forEach { b ->
                    val t = ((progress * b.speed + b.phase) % 1f)
                    val wobble = sin((t * 1.5f + b.phase) * 2.0 * Math.PI).toFloat() * b.sway
                    // The double modulo keeps x in [0, 1) even for negative sums: -0.25 % 1 + 1
                    // gives 0.75.
                    val bx = (((b.x + wobble) % 1f + 1f) % 1f) * w
                    val by = t * h
                    val radius = b.radius
                    // Opacity grows with t, so each bubble becomes more opaque as its cycle
                    // advances.
                    val opacity = t * b.opacityFactor
                    // Offsets and sizes are two floats packed into one Long
                    val center = (bx.toRawBits().toLong() shl 32) or (by.toRawBits().toLong() and 0xFFFFFFFFL)
                    val drawContext = scope.D()
                    val previousSize = drawContext.z()
                    drawContext.q().n()
                    // finally hands previousSize back even if drawing throws, so later bubbles
                    // start from the same state.
                    try {
                        (drawContext.i_2 as u9.c_2).n(center, opacity)
                        // The oval is centred on (bx, by) and sized 2r by 1.4r. With r = 10 it
                        // spans 20 by 14 from (bx - 10, by - 7).
                        scope.M(
                            z0.p_2.c(b.color, b.alpha.coerceAtMost(1f)),
                            ((bx - radius).toRawBits().toLong() shl 32) or ((by - 0.7f * radius).toRawBits().toLong() and 0xFFFFFFFFL),
                            ((2f * radius).toRawBits().toLong() shl 32) or ((radius * 1.4f).toRawBits().toLong() and 0xFFFFFFFFL),
                        )
                    } finally { o9.d_2.o(drawContext, previousSize) }
                }
                return Unit
            }
            9 -> {
                val handler = first as hb.d_2
                val cb = second as a7.p_2
                val cause = p1 as Throwable?
                handler.j.removeCallbacks(cb)
                return Unit
            }
            10 -> {
                val dispatcher: gb.i1_2 = first as gb.p1_2
                val cancel = second as ib.t_2
                val state = p1 as l5.c_2
                // The dispatcher is cancelled before the state is passed on.
                dispatcher.cancel(null)
                (cancel as ib.s_2).i(state)
                return Unit
            }
            11 -> {
                val disk = first as p5.c_2
                val db = second as p5.a_2
                val cursor = p1 as y4.a_2
                // Kinds 11 to 14, 17 and the last one all pass the cursor and the second value to
                // b.c.
                disk.b.c(cursor, db)
                return Unit
            }
            12 -> {
                val repo = first as p5.e_2
                val db = second as p5.d_2
                val cursor = p1 as y4.a_2
                repo.b.c(cursor, db)
                return Unit
            }
            13 -> {
                val prefs = first as p5.i
                val db = second as p5.g_2
                val cursor = p1 as y4.a_2
                prefs.b.c(cursor, db)
                return Unit
            }
            14 -> {
                val cfg = first as p5.l_2
                val auth = second as p5.k_2
                val cursor = p1 as y4.a_2
                cfg.b.c(cursor, auth)
                return Unit
            }
            15 -> {
                val startedAt = first as h5.h0_2
                val mode = second as String
                val cursor = p1 as y4.a_2
                val stmt = cursor.T("UPDATE workspec SET state=? WHERE id=?")
                // Parameters are 1-based. The statement is closed in finally even if binding or
                // execution throws.
                return try { stmt.d(1, SettingsUtils.workStateToInt(startedAt)); stmt.z(2, mode); stmt.K(); u.e_2.g(cursor) }
                finally { stmt.close() }
            }
            16 -> {
                val gtfsTime = first as h5.h_2
                val vehicleId = second as String
                val cursor = p1 as y4.a_2
                val stmt = cursor.T("UPDATE workspec SET output=? WHERE id=?")
                // The id comes from the second value, and the statement is closed even on failure.
                try { stmt.e(1, h5.j0_2.d0(gtfsTime)); stmt.z(2, vehicleId); stmt.K() }
                finally { stmt.close() }
                return Unit
            }
            17 -> {
                val departureTime = first as p5.q_2
                val cancelled = second as p5.o_2
                val cursor = p1 as y4.a_2
                departureTime.b.c(cursor, cancelled)
                return Unit
            }
            else -> {
                val progressiveRevealFrame = first as p5.s_2
                val state = second as p5.r_2
                val cursor = p1 as y4.a_2
                progressiveRevealFrame.b.c(cursor, state)
                return Unit
            }
        }
    }
}

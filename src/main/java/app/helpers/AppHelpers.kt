/*
 * Gathers unrelated helpers in one object: colour and typeface math, text-edit commands, font
 * metadata reading, lesson alarm scheduling, Compose dialogs and pickers, a lazy list and a pager
 * assembled from foundation internals, RecyclerView scrollbar math, okio deletion, media-type
 * parsing and cached vector icons. Most methods take every input as a parameter and are
 * independent of one another. Shared state lives in the object's mutable fields: icons built on
 * first request and then reused, and suppressLayoutSupported, which is cleared after the first
 * NoSuchMethodError. A per-thread XYZ array adds to that state. The private top-level helpers
 * after the object reach internal or private library members, through the suppressed visibility
 * checks, access classes and reflection, under the names the object's methods call. Packed longs
 * recur throughout: a text range or a pair of floats keeps its first value in the high 32 bits and
 * its second in the low 32.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.helpers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.HandwritingGesture
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalScrollCaptureInProgress
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.alarms.AlarmScheduler
import androidx.compose.animation.core.spring
import app.calendar.events.ScheduleViewModel
import kotlin.collections.builders.SetBuilder
import app.util.FacultyIcon
import app.util.FacultyRows
import app.util.PickerEmptyState
import app.util.PickerSearchField
import androidx.compose.animation.rememberSplineBasedDecay
import app.editing.EditBatch
import androidx.emoji2.text.flatbuffer.MetadataList as FontMetadataTable
import app.fetch.DateUtils
import androidx.compose.foundation.gestures.snapping.SnapPosition as SnapAnchor
import androidx.compose.foundation.gestures.TargetedFlingBehavior as SnapFling
import androidx.compose.foundation.gestures.snapping.snapFlingBehavior
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.ui.text.font.ResourceFont as ResourceFontSpec
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import okio.FileSystem
import okio.Path
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CompleterAccess
import androidx.concurrent.futures.ResolvableFuture
import androidx.compose.ui.graphics.vector.PathNode.HorizontalTo as HorizontalNode
import androidx.compose.ui.graphics.vector.PathNode.MoveTo as MoveNode
import androidx.compose.ui.graphics.vector.PathNode.RelativeHorizontalTo as RelativeHorizontalNode
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo as RelativeLineNode
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo as RelativeVerticalNode
import androidx.compose.ui.graphics.vector.ImageVector as VectorIcon
import app.graphics.vector.VectorIconBuilder
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo as VerticalNode
import androidx.compose.foundation.pager.PagerAccess
import androidx.compose.foundation.lazy.LazyListState as ListState
import androidx.compose.foundation.lazy.LazyItemScopeImpl as ItemScopeImpl
import androidx.compose.foundation.lazy.LazyListAccess
import androidx.compose.foundation.lazy.LazyListBeyondBoundsState
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProvider
import androidx.compose.foundation.lazy.LazyLayoutSemanticState
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.foundation.lazy.layout.StickyItemsPlacement as StickyItems
import androidx.compose.foundation.lazy.layout.lazyLayoutBeyondBoundsModifier
import androidx.compose.foundation.lazy.layout.lazyLayoutSemantics
import androidx.compose.foundation.scrollingContainer
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import app.media.MediaTypeInfo
import z9.Group
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection as NestedScrollBridge
import androidx.recyclerview.widget.OrientationHelper as AxisHelper
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.foundation.OverscrollEffect as OverscrollHandle
import androidx.compose.foundation.gestures.snapping.calculateFinalSnappingBound
import androidx.compose.foundation.pager.PageSize as PageSizing
import androidx.compose.foundation.pager.PagerState as PagerModel
import androidx.compose.foundation.pager.PagerScope as PagerPageScope
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.recyclerview.widget.RecyclerView.LayoutManager as ListLayoutManager
import androidx.recyclerview.widget.RecyclerView.State as RecyclerState
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.ui.text.input.CommitTextCommand as CommitEdit
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand as DeleteAroundEdit
import androidx.compose.ui.text.input.SetSelectionCommand as SelectionEdit
import androidx.compose.ui.text.input.EditCommand as TextEdit
import app.ui.DialogParts
import app.ui.LessonListContent
import app.ui.ComposableSingletons
import app.ui.StageCallback
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import app.support.TemporaDatabase
import androidx.work.Operation
import androidx.work.Tracer
import androidx.work.launchOperation
import androidx.compose.ui.window.Dialog
import com.gravitek.untime.R
import com.sytetor.untime.notifications.TemporaNotificationReceiver
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor

object AppHelpers {

    @JvmField
    var context: Context? = null

    @JvmField
    var flag: Boolean? = null

    /**
     * Cleared by suppressLayout after the first NoSuchMethodError on API levels below 29, so later
     * calls skip the attempt; nothing here sets it back to true.
     */
    @JvmField
    var suppressLayoutSupported: Boolean = true

    /**
     * Holds the Check icon once checkIcon has built it and stays null until then; the three icon
     * fields below work the same way for their own builders.
     */
    @JvmField
    var cachedCheckIcon: VectorIcon? = null

    @JvmField
    var cachedFileTextIcon: VectorIcon? = null

    @JvmField
    var cachedExtraIcon: VectorIcon? = null

    @JvmField
    var cachedUserIcon: VectorIcon? = null

    /**
     * Judges lightness by relative luminance: each sRGB channel is linearised, the channels are
     * combined into CIE XYZ, and Y, on a 0..100 scale, is compared with 50. A colour value of 0 is
     * reported as not light without any math, and alpha is ignored for every other colour. Worked:
     * white gives r = g = b = 1, so Y = 100 and the result is true; mid grey 128 gives about 0.216
     * per channel, so Y ≈ 21.6 and the result is false.
     */
    fun isColorLight(color: Int): Boolean {
        if (color == 0) {
            return false
        } else {
            // Reuses the array held in reusableXyzArray, creating and storing one only when
            // none is there.
            val reusableXyz = reusableXyzArray.get() ?: DoubleArray(3).apply {
                reusableXyzArray.set(this)
            }
            val red = android.graphics.Color.red(color)
            val green = android.graphics.Color.green(color)
            val blue = android.graphics.Color.blue(color)
            if (reusableXyz.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            } else {
                // Inverts the sRGB transfer curve: values below 0.04045 scale linearly by 1/12.92,
                // and the rest follow ((s + 0.055) / 1.055)^2.4.
                val sRed = red / 255.0
                val r = if (sRed < 0.04045) sRed / 12.92 else Math.pow((sRed + 0.055) / 1.055, 2.4)
                val sGreen = green / 255.0
                val g = if (sGreen < 0.04045) sGreen / 12.92 else Math.pow((sGreen + 0.055) / 1.055, 2.4)
                val sBlue = blue / 255.0
                val b = if (sBlue < 0.04045) sBlue / 12.92 else Math.pow((sBlue + 0.055) / 1.055, 2.4)
                // Rows of the sRGB-to-XYZ matrix; all three components are written into the
                // reusable array, and the comparison reads y.
                val x = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0
                val y = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0
                val z = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0
                reusableXyz[0] = x
                reusableXyz[1] = y
                reusableXyz[2] = z
                // Y is the relative luminance scaled to 0..100
                return reusableXyz[1] / 100.0 > 0.5
            }
        }
    }

    /**
     * Runs action on executor inside a trace section named label; the Operation reports its state.
     */
    fun traceExecute(tracer: Tracer, label: String, executor: Executor, action: () -> Unit): Operation =
        launchOperation(tracer, label, executor, action)

    /**
     * Scales background's alpha by factor, rounding to the nearest integer, then draws that
     * translucent background over color with ColorUtils.compositeColors. Example: an opaque
     * background with factor 0.5 gets alpha round(127.5) = 128 and covers color by about half,
     * while factor 0 leaves color as the result.
     */
    fun applyAlphaFactor(factor: Float, color: Int, background: Int): Int =
        ColorUtils.compositeColors(
            ColorUtils.setAlphaComponent(background, Math.round(android.graphics.Color.alpha(background) * factor)),
            color
        )

    /**
     * Returns a replacement typeface only when the system font-weight adjustment applies. It
     * returns null below API 31, when the adjustment is undefined (Int.MAX_VALUE) or zero, and
     * when typeface is null, so callers keep the current typeface on null. The new weight is the
     * old one plus the adjustment, clamped to 1..1000, and italics are kept. Example: weight 400
     * with adjustment 300 becomes 700; weight 900 with 300 clamps to 1000.
     */
    fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        if (Build.VERSION.SDK_INT < 31) {
            return null
        } else {
            val weightAdjustment = configuration.fontWeightAdjustment
            if (weightAdjustment != Int.MAX_VALUE && weightAdjustment != 0) {
                return if (typeface == null)
                    null
                else
                    Typeface.create(typeface, MathUtils.clamp(
                        configuration.fontWeightAdjustment + typeface.weight, 1, 1000), typeface.isItalic)
            } else {
                return null
            }
        }
    }

    /**
     * Accepts RRGGBB or AARRGGBB, with or without a leading '#'. Null or blank text, any other
     * length and non-hex digits yield null; runCatching turns the parse failure into null.
     * Example: "#336699" becomes opaque 0xFF336699, while "80336699" keeps alpha 0x80.
     */
    fun parseHexColor(text: String?): Color? {
        var result: Color? = null
        if (text != null && !text.isBlank()) {
            result = runCatching {
                val hex = text.removePrefix("#")
                // Parsed as a Long so that eight-digit values with the top bit set, such as FF…,
                // fit before toInt reinterprets them as a signed ARGB int.
                var parsed = hex.toLong(16)
                when (hex.length) {
                    // RRGGBB gets an opaque alpha
                    6 -> parsed = parsed or 0xff000000L
                    8 -> {}
                    else -> return null
                }
                Color(parsed.toInt())
            }.getOrNull()
        }
        return result
    }

    /**
     * offset packs a selection, with start in the high 32 bits and end in the low 32. When forward
     * is true, the range first grows over adjacent whitespace so that the deletion leaves no
     * doubled space and no space before punctuation. The callback then receives a single EditBatch
     * that moves the cursor to the range's end and deletes length characters before it. With
     * forward false, the range is deleted as given.
     */
    fun selectWordRange(offset: Long, text: AnnotatedString, forward: Boolean, callback: (Any) -> Unit) {
        var range = offset
        if (forward) {
            var start = (range shr 32).toInt()
            var end = (range and 0xffffffffL).toInt()
            // At either edge of the text, the code point tested is 10 rather than a character of
            // the text, so the classification helpers decide how an edge behaves.
            var cpBefore = if (start > 0) Character.codePointBefore(text, start) else 10
            var cpAt = if (end < text.text.length) Character.codePointAt(text, end) else 10
            // Whitespace before the range and punctuation or a non-newline space after it: the
            // leading whitespace joins the deletion. Example: for text "a b." and range 2..3, if
            // the space counts as whitespace and the dot as punctuation, start moves back to 1, "
            // b" is deleted and "a." remains.
            if (AppUiHelpers.isWhitespaceOrNbsp(cpBefore) &&
                (AppUiHelpers.isPunctuation(cpAt) || AppUiHelpers.isSpaceNotNewline(cpAt))
            ) {
                // extend the range back over the whitespace in front of it
                do {
                    // start drops by the code point's width, which is two chars for a surrogate
                    // pair; reaching 0 ends the walk because no code point precedes it.
                    start -= Character.charCount(cpBefore)
                    if (start == 0) {
                        break
                    }
                    cpBefore = Character.codePointBefore(text, start)
                } while (AppUiHelpers.isWhitespaceOrNbsp(cpBefore))
                range = RangePacking.pack(start, end)
            } else if (AppUiHelpers.isWhitespaceOrNbsp(cpAt) &&
                (AppUiHelpers.isPunctuation(cpBefore) || AppUiHelpers.isSpaceNotNewline(cpBefore))
            ) {
                // extend the range forward over the whitespace after it
                while (true) {
                    // end moves past the whitespace code point; at the end of the text the walk
                    // stops before any further read, so codePointAt is never called at the text
                    // length.
                    end += Character.charCount(cpAt)
                    if (end != text.text.length) {
                        cpAt = Character.codePointAt(text, end)
                        if (AppUiHelpers.isWhitespaceOrNbsp(cpAt)) {
                            continue
                        }
                    }
                    range = RangePacking.pack(start, end)
                    break
                }
            }
        }
        // The cursor goes to the range's end, the low half; when start <= end, deleting
        // length(range) characters before it removes exactly start..end.
        val cursor = (0xffffffffL and range).toInt()
        // The selection command comes first so that the delete counts back from the new cursor;
        // the 0 leaves the text after the cursor untouched.
        val commands = arrayOf<TextEdit>(SelectionEdit(cursor, cursor), DeleteAroundEdit(PackedRange.length(range), 0))
        callback(EditBatch(commands))
    }

    /**
     * Reads an OpenType table directory from the buffer, finds the meta table and then the data
     * map holding the emoji metadata, and wraps the FlatBuffer stored there as a MetadataList. It
     * throws IOException when the directory claims more than 100 tables, or when the meta table or
     * the emoji entry is missing.
     */
    fun readFontMetadata(buffer: MappedByteBuffer): FontMetadataTable {
        // Works on a duplicate so the caller's buffer keeps its position and byte order; the
        // duplicate shares the caller's bytes.
        val buffer = buffer.duplicate()
        buffer.order(ByteOrder.BIG_ENDIAN)
        // Skips the 4-byte sfnt version that precedes the table count.
        buffer.position(buffer.position() + 4)
        // The count is an unsigned 16-bit value, hence the mask.
        val tableCount = buffer.short.toInt() and 0xffff
        if (tableCount > 100) {
            throw IOException("Cannot read metadata.")
        } else {
            // Skips searchRange, entrySelector and rangeShift, 2 bytes each, to reach the 16-byte
            // table records.
            buffer.position(buffer.position() + 6)
            var tableOffset: Long = -1
            // Each record holds tag, checksum (skipped), offset and length (skipped); the offset
            // is unsigned 32-bit and is masked into a Long.
            for (i in 0 until tableCount) {
                val tag = buffer.int
                buffer.position(buffer.position() + 4)
                val offset = buffer.int.toLong() and 0xFFFFFFFFL
                buffer.position(buffer.position() + 4)
                // 'meta' table
                if (1835365473 == tag) {
                    tableOffset = offset
                    break
                }
            }

            if (tableOffset != -1L) {
                // Moves to tableOffset itself, because the relative step cancels the current
                // position.
                buffer.position(buffer.position() + (tableOffset - buffer.position().toLong()).toInt())
                // Skips the meta header's version, flags and reserved words, 4 bytes each, to
                // reach the data-map count.
                buffer.position(buffer.position() + 12)
                val dataCount = buffer.int.toLong() and 0xFFFFFFFFL
                var index = 0
                while (index.toLong() < dataCount) {
                    val tag = buffer.int
                    val offset = buffer.int.toLong() and 0xFFFFFFFFL
                    // Skips the data length; only the tag and the offset are used.
                    buffer.int
                    // 'Emji' or 'emji' data entry
                    if (1164798569 == tag || 1701669481 == tag) {
                        // Data-map offsets count from the start of the meta table, so the table
                        // offset is added.
                        buffer.position((offset + tableOffset).toInt())
                        val table = FontMetadataTable()
                        // FlatBuffers data is little-endian, unlike the big-endian font tables
                        // read up to here.
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        // The first word at the data is the root table's offset from that word's
                        // own position.
                        val rootOffset = buffer.position() + buffer.getInt(buffer.position())
                        table.buffer = buffer
                        table.position = rootOffset
                        // The vtable lies at the root minus the signed offset stored at the root,
                        // and its first short is the vtable size.
                        table.vtableStart = rootOffset - buffer.getInt(rootOffset)
                        table.vtableSize = (table.buffer as ByteBuffer).getShort(table.vtableStart).toInt()
                        return table
                    }

                    ++index
                }
            }

            // Reached when there is no meta table or no emoji data map.
            throw IOException("Cannot read metadata.")
        }
    }

    /**
     * Rebuilds the lesson notifications from the stored settings. It first cancels the alarms
     * whose request codes the previous run saved, then schedules start, end and evening-before
     * notices for up to 20 days ahead. Last, it saves the codes the scheduler collected so that
     * the next run can cancel them. When no group_id is stored it does nothing at all, not even
     * cancel.
     */
    fun scheduleClassNotifications(context: Context) {
        val settingsPrefs = context.getSharedPreferences("UnTime", 0)
        // Returning here leaves any earlier alarms in place, because cancelling happens further
        // down.
        val group = settingsPrefs.getString("group_id", null) ?: return
        val notifyStart = settingsPrefs.getBoolean("notify_start", false)
        val notifyEnd = settingsPrefs.getBoolean("notify_end", false)
        val notifyTomorrow = settingsPrefs.getBoolean("notify_tomorrow", false)
        // Minutes before a lesson's start at which the start notice fires; 5 by default.
        val leadMin = settingsPrefs.getInt("start_lead", 5)
        val tomorrowTime = settingsPrefs.getString("tomorrow_time", "20:00") ?: "20:00"

        val repo = TemporaDatabase(context)
        // Lessons from today through 20 days ahead, which covers the dates the 1..20 evening loop
        // looks up.
        val lessons = repo.getLessons(group,
            DateUtils.formatDate(DateUtils.now()),
            DateUtils.formatDate(DateUtils.addDays(DateUtils.now(), 20)))
        val scheduler = AlarmScheduler(context)
        val alarmPrefs = scheduler.prefs
        // cancel the alarms stored on the previous run
        val storedCodes = alarmPrefs.getString("alarm_codes", "")
        // An empty or malformed code list yields no integers: split gives a single empty piece,
        // and toIntOrNull drops it.
        if (storedCodes != null) {
            val codes = storedCodes.split(',').mapNotNull { it.toIntOrNull() }
            for (code in codes) {
                // FLAG_NO_CREATE returns an existing matching PendingIntent or null, so codes with
                // no live alarm create nothing and are skipped.
                val broadcast = PendingIntent.getBroadcast(context, code,
                    Intent(context, TemporaNotificationReceiver::class.java),
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                if (broadcast != null) {
                    (scheduler.alarmManager as AlarmManager).cancel(broadcast)
                    broadcast.cancel()
                }
            }
        }
        // The same timestamp goes to every schedule call, so all notices are judged against one
        // moment.
        val now = System.currentTimeMillis()
        // Empty lesson slots get neither a start nor an end notice.
        lessons.filter { !it.empty }.forEach { pair ->
            if (notifyStart) {
                val start = pair.start
                // Example: with the default lead of 5, the trigger is 5 × 60,000 = 300,000 ms
                // before the time DateUtils.startOfDayMillis gives for the lesson's start and
                // date; the body is the title, a middle dot, then the formatted start time.
                scheduler.schedule(DateUtils.startOfDayMillis(start, pair.date) - leadMin * 60_000L,
                    context.getString(R.string.notification_class_soon),
                    "${pair.title} \u00b7 ${DateUtils.formatTimeOfDay(start)}", now)
            }
            if (notifyEnd) {
                val end = DateUtils.startOfDayMillis(pair.end, pair.date)
                scheduler.schedule(end, context.getString(R.string.notification_class_ended),
                    context.getString(R.string.notification_class_ended_text, pair.title), now)
            }
        }
        // For each day 1..20 ahead, schedules one notice at the configured time on the day before
        // that date; it lists that date's lessons, or gives the day-off text when there are none.
        if (notifyTomorrow) {
            for (daysAhead in 1..20) {
                val dateStr = DateUtils.formatDate(DateUtils.addDays(DateUtils.now(), daysAhead))
                // Example: "21:30" gives 21:30 and "25:70" clamps to 23:59; a missing or
                // non-numeric hour falls back to 20, and a bad minute falls back to 0.
                val timeParts = tomorrowTime.split(":")
                val h = timeParts.getOrNull(0)?.toIntOrNull()?.coerceIn(0, 23) ?: 20
                val min = timeParts.getOrNull(1)?.toIntOrNull()?.coerceIn(0, 59) ?: 0
                // Parses the target date, steps back one day and sets the configured time to get
                // the evening before; zeroing seconds and milliseconds puts the trigger on the
                // minute. For daysAhead 1 this is today.
                val triggerAt = Calendar.getInstance().apply {
                    time = DateUtils.parseDate(dateStr)
                    add(Calendar.DAY_OF_YEAR, -1)
                    set(Calendar.HOUR_OF_DAY, h)
                    set(Calendar.MINUTE, min)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                // Past triggers are skipped, so once today's configured time has passed, the
                // notice about tomorrow is not scheduled.
                if (triggerAt > now) {
                    val tomorrowLessons = lessons.filter { it.date == dateStr && !it.empty }
                    val body = if (tomorrowLessons.isEmpty()) context.getString(R.string.notification_tomorrow_off)
                    else {
                        // The plural resource chooses its form from the count, and the same count
                        // fills its placeholder.
                        val pairs = context.resources.getQuantityString(R.plurals.pair_count,
                            tomorrowLessons.size, tomorrowLessons.size)
                        val titles = tomorrowLessons.joinToString(", ") { it.title }
                        context.getString(R.string.notification_tomorrow_classes, pairs, titles)
                    }
                    scheduler.schedule(triggerAt, context.getString(R.string.notification_tomorrow_title), body, now)
                }
            }
        }
        // Overwrites the stored list with this run's codes; the next call cancels exactly these.
        alarmPrefs.edit().putString("alarm_codes", scheduler.codes.joinToString(",")).apply()
    }

    /**
     * A reference resolves to its colour resource through the context; an inline colour has
     * resourceId 0 and carries its ARGB value in data.
     */
    fun colorFromTypedValue(context: Context, value: TypedValue): Int {
        val resourceId = value.resourceId
        if (resourceId != 0) {
            return context.getColor(resourceId)
        }
        return value.data
    }

    fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

    // Subtracts the inset from both packed float halves, never going below zero.
    fun insetPacked(packed: Long, inset: Float): Long {
        // Example: halves 10f and 3f with inset 4 give 6f and 0f, the second clamped. The halves
        // travel as raw IEEE bits, the same layout packFloats builds.
        val first = Math.max(0.0f, Float.fromBits((packed shr 32).toInt()) - inset)
        val second = Math.max(0.0f, Float.fromBits((packed and 0xffffffffL).toInt()) - inset)
        return (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
    }

    /**
     * Uses the public ViewGroup.suppressLayout from API 29. Older levels try the same call; if it
     * is missing, the NoSuchMethodError clears suppressLayoutSupported, and later calls do
     * nothing.
     */
    fun suppressLayout(group: ViewGroup, suppress: Boolean) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress)
            return
        }
        if (suppressLayoutSupported) {
            try {
                group.suppressLayout(suppress)
            } catch (e: NoSuchMethodError) {
                suppressLayoutSupported = false
            }
        }
    }

    /**
     * Names keyboard type values 0..9; any other value gives "Invalid".
     */
    fun keyboardTypeName(type: Int): String = when (type) {
        0 -> "Unspecified"
        1 -> "Text"
        2 -> "Ascii"
        3 -> "Number"
        4 -> "Phone"
        5 -> "Uri"
        6 -> "Email"
        7 -> "Password"
        8 -> "NumberPassword"
        9 -> "Decimal"
        else -> "Invalid"
    }

    @JvmStatic
    @Composable
    fun AddGroupButton(onClick: () -> Unit) {
        // Clipping before clickable keeps the press feedback inside the rounded shape; the inner
        // content comes from ComposableSingletons.
        Surface(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
            content = ComposableSingletons.mergeAddGroupButton
        )
    }

    /**
     * Shows content in a full-screen dialog that animates in and out. visible starts false and is
     * set to true after the first composition, so screenProgress animates from 0 to 1 over 260 ms.
     * The close action given to both the dialog and the content calls DialogParts.requestClose
     * with the dismissible flag. The effect keyed on visible runs DialogParts.closeWhenHidden each
     * time visible changes.
     */
    @Composable
    fun AnimatedFullScreen(
        onClose: () -> Unit,
        dismissible: Boolean = true,
        content: @Composable (() -> Unit) -> Unit
    ) {
        val visible = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) { visible.value = true }
        val screenProgress = animateFloatAsState(
            if (visible.value) 1.0f else 0.0f,
            tween(durationMillis = 260, easing = FastOutSlowInEasing),
            label = "screenProgress"
        )
        val close: () -> Unit = { DialogParts.requestClose(visible, dismissible) }
        LaunchedEffect(visible.value) { DialogParts.closeWhenHidden(visible, onClose) }
        AppUiHelpers.dialog(close, DialogProperties()) {
            DialogParts.FullScreenBody(screenProgress, content, close)
        }
    }

    /**
     * An optional back glyph, the title filling all width left over through weight(1f), and a
     * close glyph at the end; each glyph only calls its lambda.
     */
    @Composable
    fun DialogHeader(title: String, showBack: Boolean, onBack: () -> Unit, onClose: () -> Unit) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (showBack) {
                Text(
                    "\u2039",
                    modifier = Modifier.clickable(onClick = onBack).padding(end = 8.dp),
                    color = AppUiHelpers.mutedTextColor(),
                    fontSize = 26.sp
                )
            }
            Text(title, modifier = Modifier.weight(1.0f), fontSize = 19.sp, fontWeight = FontWeight.SemiBold)
            Text(
                "\u2715",
                modifier = Modifier.clickable(onClick = onClose).padding(8.dp),
                color = AppUiHelpers.mutedTextColor(),
                fontSize = 18.sp
            )
        }
    }

    /**
     * Normal style and empty variation settings; only the resource and the weight vary.
     */
    @JvmStatic
    fun resourceFont(resId: Int, weight: FontWeight): ResourceFontSpec =
        ResourceFontSpec(resId, weight, FontSettings())

    /**
     * A two-step picker driven by the view model. With no selected faculty, it lists faculties
     * filtered by the query; otherwise it shows the faculty's header and its groups, filtered the
     * same way. Both filters trim the query and match case-insensitively, so an empty query
     * matches every name.
     */
    @JvmStatic
    @Composable
    fun GroupPickerContent(viewModel: ScheduleViewModel, modifier: Modifier, onGroupPicked: (Group) -> Unit) {
        val faculty = viewModel.selectedFaculty()
        // Keyed on the faculty id, so the search text resets when switching between the faculty
        // list and the group list.
        val query = remember(faculty?.id) { mutableStateOf("") }
        // Recomputed only when the list or the query changes, not on every recomposition.
        val filteredFaculties = remember(viewModel.faculties.value, query.value) {
            viewModel.faculties.value.filter { it.name.contains(query.value.trim(), ignoreCase = true) }
        }
        val filteredGroups = remember(viewModel.groups.value, query.value) {
            viewModel.groups.value.filter { it.name.contains(query.value.trim(), ignoreCase = true) }
        }
        // While loading, only the spinner is shown, and the early return skips the rest.
        if (viewModel.loading.value) {
            Box(modifier.fillMaxWidth().padding(vertical = 24.dp)) {
                CircularProgressIndicator(Modifier.align(Alignment.Center).size(28.dp))
            }
            return
        }
        if (faculty == null) {
            Column(modifier.fillMaxSize()) {
                PickerSearchField(
                    query.value,
                    { query.value = it },
                    stringResource(R.string.picker_search_faculties),
                    Modifier.padding(bottom = 10.dp)
                )
                if (filteredFaculties.isEmpty()) {
                    PickerEmptyState(Modifier.weight(1.0f))
                } else {
                    // A tapped faculty goes to selectFaculty on the view model.
                    FacultyRows(filteredFaculties, Modifier.weight(1.0f), viewModel::selectFaculty)
                }
            }
        } else {
            Column(modifier.fillMaxSize()) {
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FacultyIcon(faculty, Modifier.size(36.dp))
                    Spacer(Modifier.width(10.dp))
                    Text(
                        faculty.name,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                PickerSearchField(
                    query.value,
                    { query.value = it },
                    stringResource(R.string.picker_search_groups),
                    Modifier.padding(bottom = 10.dp)
                )
                if (filteredGroups.isEmpty()) {
                    PickerEmptyState(Modifier.weight(1.0f))
                } else {
                    // LessonListContent builds each group's row and also receives onGroupPicked.
                    LazyColumn(
                        Modifier.weight(1.0f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = LessonListContent(filteredGroups, viewModel, faculty, onGroupPicked)
                    )
                }
            }
        }
    }

    /**
     * Wraps the library HorizontalPager with the layout not reversed. The default fling snaps at
     * most one page per fling, decays along a spline curve and settles with a spring of stiffness
     * 400. Its remember keys rebuild the fling when the state, the specs, density or layout
     * direction change.
     */
    @Composable
    fun HorizontalPager(
        state: PagerModel,
        modifier: Modifier,
        contentPadding: PaddingValues = PaddingValues(0.dp),
        pageSize: PageSizing = PageSizing.Fill,
        beyondViewportPageCount: Int = 0,
        pageSpacing: Dp = 0.dp,
        verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
        flingBehavior: SnapFling = run {
            val snapDistance = PagerSnapDistance()
            val decayAnimationSpec = DecaySpecs.rememberSplineDecay()
            val snapAnimationSpec = spring(stiffness = 400f, visibilityThreshold = 1.0f)
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            remember(state, decayAnimationSpec, snapAnimationSpec, snapDistance, density, layoutDirection) {
                // Picks the final page bound from the fling velocity and the lower and upper
                // bounds, using 0.5 as the positional threshold.
                val offsetCalculator: (Float, Float, Float) -> Float = { v, lo, hi -> calculateFinalSnappingBound(state, layoutDirection, 0.5f, v, lo, hi) }
                SnapFling(PagerSnapLayout(state, offsetCalculator, snapDistance), decayAnimationSpec, snapAnimationSpec)
            }
        },
        userScrollEnabled: Boolean = true,
        key: ((Int) -> Any)? = null,
        pageNestedScrollConnection: NestedScrollBridge = remember(state) { PagerNestedScroll(state) },
        snapPosition: SnapAnchor = SnapAnchor.Start,
        overscrollEffect: OverscrollHandle? = Overscroll.rememberEffect(),
        pageContent: @Composable PagerPageScope.(page: Int) -> Unit
    ) {
        ComposeLayouts.pager(
            modifier, state, contentPadding, flingBehavior, userScrollEnabled, overscrollEffect,
            beyondViewportPageCount, pageSpacing, pageSize, pageNestedScrollConnection, key,
            verticalAlignment, snapPosition, pageContent
        )
    }

    /**
     * A vertical lazy list assembled from foundation internals: an item provider derived from the
     * content lambda, a measure policy, semantics, beyond-bounds handling and a scrolling
     * container, all passed to LazyLayout. The layout is never reversed and is always vertical.
     */
    @Composable
    fun LazyList(
        state: ListState,
        horizontalAlignment: Alignment.Horizontal,
        modifier: Modifier,
        overscrollEffect: OverscrollHandle?,
        flingBehavior: FlingBehavior,
        content: LazyListScope.() -> Unit,
        verticalArrangement: Arrangement.Vertical,
        contentPadding: PaddingValues,
        userScrollEnabled: Boolean
    ) {
        // Lets the derived states below read the newest content lambda without rebuilding the
        // remembered provider.
        val latestContent = rememberUpdatedState(content)
        // Keyed only on state, so the provider function survives recompositions while its derived
        // states recompute when the content changes.
        val itemProvider = remember(state) {
            val itemScope = ItemScopeImpl()
            // Item size limits start at Int.MAX_VALUE.
            itemScope.maxWidth = mutableIntStateOf(Int.MAX_VALUE)
            itemScope.maxHeight = mutableIntStateOf(Int.MAX_VALUE)
            // referentialEqualityPolicy makes every new content lambda instance, even an equal
            // one, produce new interval content and therefore a new item provider.
            val intervalContentState = derivedStateOf(referentialEqualityPolicy(),
                IntervalContentCalculation(latestContent))
            val itemProviderState = derivedStateOf(referentialEqualityPolicy(),
                ItemProviderCalculation(intervalContentState, state, itemScope))
            // The returned function reads the derived state on each call, so it always yields the
            // current provider.
            itemProviderState::value
        }
        val semanticState = remember(state, true) { ListSemantics(state) }
        val coroutineScope = rememberCoroutineScope()
        val graphicsContext = LocalGraphicsContext.current
        // Sticky items are turned off while a scroll capture is in progress.
        val stickyItems = if (!LocalScrollCaptureInProgress.current) StickyItems.defaultPlacement else null
        // The false, true and null keys are constants, so only the other inputs can rebuild the
        // policy.
        val measurePolicy = remember(
            state, contentPadding, false, true, horizontalAlignment, null, null,
            verticalArrangement, graphicsContext, stickyItems
        ) {
            ListMeasurePolicy(state, contentPadding, itemProvider, verticalArrangement, coroutineScope,
                graphicsContext, stickyItems, horizontalAlignment)
        }
        val orientation = Orientation.Vertical
        // The beyond-bounds modifier is installed only when the user can scroll.
        val beyondBoundsModifier = if (userScrollEnabled) {
            val beyondBoundsState = remember(state, 0) { ListBeyondBounds(state) }
            Modifier.lazyLayoutBeyondBoundsModifier(beyondBoundsState, state.beyondBoundsInfo, false, orientation)
        } else {
            Modifier
        }
        // Modifier order: the remeasurement and await-layout hooks, then semantics, beyond-bounds
        // handling and item animations, with the scrolling container applied last.
        LazyLayoutHost.layout(
            itemProvider,
            listScrollingContainer(
                listSemantics(
                    modifier.then(state.remeasurementModifier).then(state.awaitLayoutModifier),
                    itemProvider, semanticState, orientation, userScrollEnabled
                ).then(beyondBoundsModifier).then(state.itemAnimator.modifier),
                state, orientation, userScrollEnabled, flingBehavior,
                state.interactionSource, false, overscrollEffect, null
            ),
            state.prefetchState,
            measurePolicy
        )
    }

    /**
     * A dialog for managing merged groups. It animates in the same way as AnimatedFullScreen and
     * lets DialogParts switch a picking mode. While pendingGroup holds a group it also shows a
     * confirmation AlertDialog, and dismissing that alert clears pendingGroup.
     */
    @JvmStatic
    @Composable
    fun MergeGroupsDialog(viewModel: ScheduleViewModel, onDismiss: () -> Unit) {
        val picking = remember { mutableStateOf(false) }
        val visible = remember { mutableStateOf(false) }
        val pendingGroup = remember { mutableStateOf<Group?>(null) }
        LaunchedEffect(Unit) { visible.value = true }
        // The effect is keyed on picking's current value, so it restarts each time picking flips.
        LaunchedEffect(currentFlag(picking)) { DialogParts.syncPicker(viewModel, picking) }
        val progress = animateFloatAsState(
            if (visible.value) 1.0f else 0.0f,
            tween(durationMillis = 260, easing = FastOutSlowInEasing),
            label = "mergeDialogProgress"
        )
        // close only sets visible to false; the effect keyed on visible then runs
        // DialogParts.dismissWhenHidden.
        val close: () -> Unit = { visible.value = false }
        LaunchedEffect(visible.value) { DialogParts.dismissWhenHidden(visible, onDismiss) }
        AppUiHelpers.dialog(close, DialogProperties()) {
            DialogParts.MergeDialogBody(progress, viewModel, close, picking, pendingGroup)
        }
        // When non-null, the confirmation alert is composed alongside the main dialog, and its
        // buttons receive pendingGroup.
        val group = pendingGroup.value
        if (group != null) {
            AlertDialog(
                onDismissRequest = { pendingGroup.value = null },
                confirmButton = { DialogParts.RemoveGroupButton(viewModel, group, pendingGroup) },
                dismissButton = { DialogParts.CancelButton(pendingGroup) },
                title = ComposableSingletons.mergeRemoveTitle,
                text = { DialogParts.GroupDialogText(group) }
            )
        }
    }

    /**
     * Reading value during composition subscribes the caller to changes of state.
     */
    fun currentFlag(state: MutableState<Boolean>): Boolean = state.value

    @JvmStatic
    @Composable
    fun MergedGroupRow(group: Group, selected: Boolean, onToggle: (Boolean) -> Unit, onRemove: () -> Unit) {
        // Tapping anywhere on the row toggles it, passing the inverse of selected; a selected row
        // has the stronger tint, alpha 0.5 against 0.25.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp).clip(RoundedCornerShape(14.dp))
                .clickable { onToggle(!selected) },
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (selected) 0.5f else 0.25f)
        ) {
            DialogParts.MergedGroupRowContent(selected, onToggle, onRemove, group)
        }
    }

    @JvmStatic
    @Composable
    fun MergedGroupsList(
        viewModel: ScheduleViewModel,
        modifier: Modifier,
        onAddGroup: () -> Unit,
        onGroupClick: (Group) -> Unit
    ) {
        // The add button appears in both branches; the spacer before it is 12 dp only when a list
        // is above it.
        val groups = viewModel.mergedGroups()
        if (groups.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(vertical = 24.dp)) {
                Text(
                    stringResource(R.string.merge_empty),
                    modifier = Modifier.align(Alignment.Center),
                    color = AppUiHelpers.mutedTextColor(),
                    fontSize = 14.sp
                )
            }
        } else {
            LazyColumn(modifier, content = MergedGroupItems(groups, viewModel, onGroupClick))
        }
        Spacer(Modifier.height(if (groups.isEmpty()) 0.dp else 12.dp))
        AddGroupButton(onAddGroup)
    }

    /**
     * Packs first into the high 32 bits and second into the low 32 by their raw bits;
     * packFloats(1f, 2f) is 0x3F800000_40000000, the layout insetPacked reads.
     */
    @JvmStatic
    fun packFloats(first: Float, second: Float): Long {
        val high = first.toRawBits().toLong()
        return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
    }

    internal fun <E> finishSet(builder: SetBuilder<E>): Set<E> = builder.build()

    /**
     * Orders null before any non-null value. Identical references, including two nulls, compare
     * equal without calling compareTo. Non-null values compare through an unchecked cast, so the
     * first value's compareTo must accept the second.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
        if (first === second) {
            return 0
        }
        if (first == null) {
            return -1
        }
        if (second == null) {
            return 1
        }
        return (first as Comparable<Any>).compareTo(second)
    }

    /**
     * Scrollbar thumb size from the first and last laid-out children. Without smooth scrolling it
     * counts items, so positions 3 and 7 give 5. With it, the result is the pixel span from the
     * start child's start to the end child's end, capped at the total space. No children, no items
     * or a null child gives 0.
     */
    fun computeScrollExtent(
        state: RecyclerState, helper: AxisHelper, startChild: View?, endChild: View?,
        layoutManager: ListLayoutManager, smoothScrollbarEnabled: Boolean
    ): Int {
        if (layoutManager.childCount() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            }
            val extend = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild)
            return Math.min(helper.totalSpace(), extend)
        }
        return 0
    }

    /**
     * Scrollbar position. itemsBefore counts the items ahead of the laid-out ones, from the far
     * end when the layout is reversed. Smooth mode multiplies it by the average laid-out item size
     * and adds how far the start child has scrolled past the start padding. Example: 10 items
     * before, 500 px over 5 items gives 100 px each, and a start child at -30 with 0 padding adds
     * 30, for 1,030.
     */
    fun computeScrollOffset(
        state: RecyclerState, helper: AxisHelper, startChild: View?, endChild: View?,
        layoutManager: ListLayoutManager, smoothScrollbarEnabled: Boolean, reverseLayout: Boolean
    ): Int {
        if (layoutManager.childCount() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
            val minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            val maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
            // Example: 50 items with a highest laid-out position of 44 leaves 50 - 44 - 1 = 5
            // items before.
            val itemsBefore = if (reverseLayout) {
                Math.max(0, state.itemCount() - maxPosition - 1)
            } else {
                Math.max(0, minPosition)
            }
            if (!smoothScrollbarEnabled) {
                return itemsBefore
            }
            val laidOutArea = Math.abs(helper.decoratedEnd(endChild) - helper.decoratedStart(startChild))
            val itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            return Math.round(itemsBefore * (laidOutArea.toFloat() / itemRange) +
                (helper.startAfterPadding() - helper.decoratedStart(startChild)))
        }
        return 0
    }

    /**
     * Scrollbar range: the item count without smooth scrolling, otherwise the average laid-out
     * item size times the item count. Example: 500 px over 5 items with 40 items gives 100 × 40 =
     * 4,000, truncated to an Int.
     */
    fun computeScrollRange(
        state: RecyclerState, helper: AxisHelper, startChild: View?, endChild: View?,
        layoutManager: ListLayoutManager, smoothScrollbarEnabled: Boolean
    ): Int {
        if (layoutManager.childCount() != 0 && state.itemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return state.itemCount()
            }
            val laidOutArea = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild)
            val laidOutRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
            return (laidOutArea.toFloat() / laidOutRange * state.itemCount()).toInt()
        }
        return 0
    }

    /**
     * Deletes everything under directory, depth first, but leaves the directory itself. A
     * directory that does not exist is a no-op. A failure does not stop the walk: every child is
     * tried, and the first IOException is thrown at the end.
     */
    fun deleteContents(fileSystem: FileSystem, directory: Path) {
        val children = try {
            fileSystem.list(directory)
        } catch (e: FileNotFoundException) {
            return
        }
        var exception: IOException? = null
        for (child in children) {
            try {
                // A subdirectory's children go first, because okio will not delete a non-empty
                // directory.
                if (fileSystem.metadata(child).isDirectory) {
                    deleteContents(fileSystem, child)
                }
                fileSystem.delete(child)
            } catch (e: IOException) {
                if (exception == null) {
                    exception = e
                }
            }
        }
        if (exception != null) {
            throw exception
        }
    }

    /**
     * With no fallback text, nothing is edited and 3 is returned; otherwise the text is committed
     * with the cursor after it, and 5 is returned.
     */
    fun applyGestureFallback(gesture: HandwritingGesture, callback: (Any) -> Unit): Int {
        val fallbackText = gesture.fallbackText ?: return 3
        callback(CommitEdit(fallbackText, 1))
        return 5
    }

    /**
     * Walks value with MediaTypeInfo's patterns. The type/subtype must match at the start, and
     * parameter matches must then cover the rest with no gaps; otherwise require throws
     * IllegalArgumentException naming the bad part. A match without a name just advances. A
     * parameter value comes from the token group, or from group 3 when there is no token. A
     * single-quoted token longer than two characters loses its quotes, so 'a' becomes a while ''
     * stays as it is.
     */
    fun parseMediaType(value: String): MediaTypeInfo {
        val typeSubtype = MediaTypeInfo.TYPE_SUBTYPE.matcher(value)
        require(typeSubtype.lookingAt()) { "No subtype found for: \"$value\"" }
        typeSubtype.group(1).lowercase(Locale.US)
        typeSubtype.group(2).lowercase(Locale.US)

        val parameterNamesAndValues = ArrayList<String?>()
        val parameter = MediaTypeInfo.PARAMETER.matcher(value)
        var position = typeSubtype.end()
        while (position < value.length) {
            // region restarts matching at position, and lookingAt requires the match to begin
            // there, so no text between parameters can be skipped.
            parameter.region(position, value.length)
            require(parameter.lookingAt()) {
                "Parameter is not formatted correctly: \"${value.substring(position)}\" for: \"$value\""
            }

            val name = parameter.group(1)
            if (name == null) {
                position = parameter.end()
                continue
            }

            val token = parameter.group(2)
            val parameterValue = when {
                token == null -> parameter.group(3)
                // single-quoted values lose their quotes
                token.startsWith("'") && token.endsWith("'") && token.length > 2 ->
                    token.substring(1, token.length - 1)
                else -> token
            }

            parameterNamesAndValues += name
            parameterNamesAndValues += parameterValue
            position = parameter.end()
        }

        val parameters = parameterNamesAndValues.toTypedArray()
        return MediaTypeInfo(value)
    }

    /**
     * Built once and then served from cachedCheckIcon: a transparent-fill, black-stroke path on a
     * 24 × 24 grid that goes from (20, 6) down-left 11 to (9, 17), then up-left 5 to (4, 12).
     */
    @JvmStatic
    fun checkIcon(): VectorIcon {
        val cached = cachedCheckIcon
        if (cached != null) {
            return cached
        }
        val builder = VectorIconBuilder("Check", 24.0f, 24.0f)
        val fill = SolidColor(Color(0))
        val stroke = SolidColor(Color(0xFF000000))
        val nodes = ArrayList<Any>(32)
        nodes.add(MoveNode(20.0f, 6.0f))
        nodes.add(RelativeLineNode(-11.0f, 11.0f))
        nodes.add(RelativeLineNode(-5.0f, -5.0f))
        VectorIconBuilder.addPath(builder, nodes, fill, stroke)
        return builder.build().also { cachedCheckIcon = it }
    }

    /**
     * Resolves attr in the context's theme, following references; a defined attribute becomes a
     * colour through colorFromTypedValue, and an undefined one gives defaultColor.
     */
    fun resolveThemeColor(context: Context, attr: Int, defaultColor: Int): Int {
        val value = ThemeAttributes.resolve(context.theme, attr)
        val color = if (value != null) colorFromTypedValue(context, value) else null
        if (color != null) {
            return color
        }
        return defaultColor
    }

    /**
     * Built once into cachedFileTextIcon from five stroked paths. They draw a page outline from
     * (14, 2) round to (20, 8) with rounded corners, and a folded corner from (14, 2) through (14,
     * 8) to (20, 8). They also draw lines at y 13 and y 17 from x 16 to 8, and a short line at y 9
     * from x 10 to 8.
     */
    @JvmStatic
    fun fileTextIcon(): VectorIcon {
        val cached = cachedFileTextIcon
        if (cached != null) {
            return cached
        }
        val builder = VectorIconBuilder("FileText", 24.0f, 24.0f)
        val outlineFill = SolidColor(Color(0))
        val outlineStroke = SolidColor(Color(0xFF000000))
        val outline = ArrayList<Any>(32)
        outline.add(MoveNode(14.0f, 2.0f))
        outline.add(HorizontalNode(6.0f))
        // Each arc has radius 2 and moves 2 units along each axis, rounding the corner between two
        // straight edges.
        outline.add(RelativeArcNode(2.0f, 2.0f, false, false, -2.0f, 2.0f))
        outline.add(RelativeVerticalNode(16.0f))
        outline.add(RelativeArcNode(2.0f, 2.0f, false, false, 2.0f, 2.0f))
        outline.add(RelativeHorizontalNode(12.0f))
        outline.add(RelativeArcNode(2.0f, 2.0f, false, false, 2.0f, -2.0f))
        outline.add(VerticalNode(8.0f))
        outline.add(PathNode.Close)
        VectorIconBuilder.addPath(builder, outline, outlineFill, outlineStroke)
        val cornerFill = SolidColor(Color(0))
        val cornerStroke = SolidColor(Color(0xFF000000))
        val corner = ArrayList<Any>(32)
        corner.add(MoveNode(14.0f, 2.0f))
        corner.add(RelativeLineNode(0.0f, 6.0f))
        corner.add(RelativeLineNode(6.0f, 0.0f))
        VectorIconBuilder.addPath(builder, corner, cornerFill, cornerStroke)
        val firstLineFill = SolidColor(Color(0))
        val firstLineStroke = SolidColor(Color(0xFF000000))
        val firstLine = ArrayList<Any>(32)
        firstLine.add(MoveNode(16.0f, 13.0f)); firstLine.add(PathNode.LineTo(8.0f, 13.0f))
        VectorIconBuilder.addPath(builder, firstLine, firstLineFill, firstLineStroke)
        val secondLineFill = SolidColor(Color(0))
        val secondLineStroke = SolidColor(Color(0xFF000000))
        val secondLine = ArrayList<Any>(32)
        secondLine.add(MoveNode(16.0f, 17.0f)); secondLine.add(PathNode.LineTo(8.0f, 17.0f))
        VectorIconBuilder.addPath(builder, secondLine, secondLineFill, secondLineStroke)
        val shortLineFill = SolidColor(Color(0))
        val shortLineStroke = SolidColor(Color(0xFF000000))
        val shortLine = ArrayList<Any>(32)
        shortLine.add(MoveNode(10.0f, 9.0f))
        shortLine.add(RelativeLineNode(-1.0f, 0.0f))
        shortLine.add(RelativeLineNode(-1.0f, 0.0f))
        VectorIconBuilder.addPath(builder, shortLine, shortLineFill, shortLineStroke)
        return builder.build().also { cachedFileTextIcon = it }
    }

    /**
     * Returns a future that the resolver completes through the completer it is given. The
     * completer's fields are set before attachCompleter runs, because the resolver may complete or
     * cancel at once. The tag starts as the resolver's class and becomes the resolver's return
     * value when that is non-null. An exception from attachCompleter fails the returned future
     * instead of propagating.
     */
    fun executeRequest(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?> {
        val completer = CompleterAccess.newCompleter<Any?>()
        completer.cancellationFuture = ResolvableFuture.create()
        val future = CompleterAccess.newFuture(completer)
        completer.future = future
        completer.tag = resolver.javaClass
        try {
            val tag = resolver.attachCompleter(completer)
            if (tag != null) {
                completer.tag = tag
                return future
            }
            return future
        } catch (e: Exception) {
            CompleterAccess.setException(future, e)
            return future
        }
    }

    /**
     * Built once into cachedUserIcon. The shoulders run from (20, 21) up to (20, 19), arc to (16,
     * 15), cross to (8, 15), and arc to (4, 19) before ending at (4, 21). The head is a radius-4
     * circle around (12, 7), drawn as two half arcs from (8, 7) to (16, 7) and back.
     */
    @JvmStatic
    fun userIcon(): VectorIcon {
        val cached = cachedUserIcon
        if (cached != null) {
            return cached
        }
        val builder = VectorIconBuilder("User", 24.0f, 24.0f)
        val bodyFill = SolidColor(Color(0))
        val bodyStroke = SolidColor(Color(0xFF000000))
        val body = ArrayList<Any>(32)
        body.add(MoveNode(20.0f, 21.0f))
        body.add(RelativeVerticalNode(-2.0f))
        body.add(RelativeArcNode(4.0f, 4.0f, false, false, -4.0f, -4.0f))
        body.add(HorizontalNode(8.0f))
        body.add(RelativeArcNode(4.0f, 4.0f, false, false, -4.0f, 4.0f))
        body.add(RelativeVerticalNode(2.0f))
        VectorIconBuilder.addPath(builder, body, bodyFill, bodyStroke)
        val headFill = SolidColor(Color(0))
        val headStroke = SolidColor(Color(0xFF000000))
        val head = ArrayList<Any>(32)
        head.add(MoveNode(12.0f, 7.0f))
        head.add(RelativeShiftNode(-4.0f))
        head.add(RelativeArcNode(4.0f, 4.0f, true, true, 8.0f, 0.0f))
        head.add(RelativeArcNode(4.0f, 4.0f, true, true, -8.0f, 0.0f))
        VectorIconBuilder.addPath(builder, head, headFill, headStroke)
        return builder.build().also { cachedUserIcon = it }
    }
}

/** PathNode.RelativeArcTo with no x-axis rotation, as the icons draw their arcs. */
private fun RelativeArcNode(
    horizontalEllipseRadius: Float, verticalEllipseRadius: Float, isMoreThanHalf: Boolean,
    isPositiveArc: Boolean, arcStartDx: Float, arcStartDy: Float
): PathNode = PathNode.RelativeArcTo(
    horizontalEllipseRadius, verticalEllipseRadius, 0.0f, isMoreThanHalf, isPositiveArc, arcStartDx, arcStartDy
)

/** A relative move along x only. */
private fun RelativeShiftNode(dx: Float): PathNode = PathNode.RelativeMoveTo(dx, 0.0f)

// RecyclerView getters under the names the scroll helpers call.
private fun ListLayoutManager.childCount(): Int = childCount
private fun RecyclerState.itemCount(): Int = itemCount
private fun AxisHelper.decoratedEnd(child: View): Int = getDecoratedEnd(child)
private fun AxisHelper.decoratedStart(child: View): Int = getDecoratedStart(child)
private fun AxisHelper.totalSpace(): Int = totalSpace
private fun AxisHelper.startAfterPadding(): Int = startAfterPadding

// CallbackToFutureAdapter's Completer and SafeFuture are package-private: executeRequest builds
// them through CompleterAccess, as CallbackToFutureAdapter.getFuture does.
private var CallbackToFutureAdapter.Completer<Any?>.cancellationFuture: ResolvableFuture<Void>
    get() = CompleterAccess.getCancellationFuture(this)
    set(value) = CompleterAccess.setCancellationFuture(this, value)

private var CallbackToFutureAdapter.Completer<Any?>.future: ListenableFuture<Any?>
    get() = CompleterAccess.getFuture(this)
    set(value) = CompleterAccess.setFuture(this, value)

private var CallbackToFutureAdapter.Completer<Any?>.tag: Any?
    get() = CompleterAccess.getTag(this)
    set(value) = CompleterAccess.setTag(this, value)

// AppHelpers.LazyList: foundation's lazy list internals under the names the copy uses.
private var ItemScopeImpl.maxWidth: MutableIntState
    get() = itemScopeField("maxWidthState").get(this) as MutableIntState
    set(value) = itemScopeField("maxWidthState").set(this, value)

private var ItemScopeImpl.maxHeight: MutableIntState
    get() = itemScopeField("maxHeightState").get(this) as MutableIntState
    set(value) = itemScopeField("maxHeightState").set(this, value)

/**
 * Looks up the field and makes it accessible on every access; a missing field throws
 * NoSuchFieldException.
 */
private fun itemScopeField(name: String) =
    ItemScopeImpl::class.java.getDeclaredField(name).apply { isAccessible = true }

/**
 * Runs the latest content lambda into fresh interval content each time the derived state
 * recomputes.
 */
private fun IntervalContentCalculation(latestContent: State<LazyListScope.() -> Unit>): () -> LazyListIntervalContent =
    { LazyListIntervalContent(latestContent.value) }

/**
 * Reading intervalContentState here makes the provider depend on it, so new content yields a new
 * provider; the key-index map is built over the state's nearest range.
 */
private fun ItemProviderCalculation(
    intervalContentState: State<LazyListIntervalContent>, state: ListState, itemScope: ItemScopeImpl
): () -> LazyListItemProvider = {
    val intervalContent = intervalContentState.value
    LazyListAccess.newItemProvider(
        state, intervalContent, itemScope, NearestRangeKeyIndexMap(state.nearestRange, intervalContent)
    )
}

private fun ListSemantics(state: ListState) = LazyLayoutSemanticState(state, true)

/**
 * The placement LazyList uses when no scroll capture is running.
 */
private val StickyItems.Companion.defaultPlacement: StickyItems get() = StickToTopPlacement

private fun ListMeasurePolicy(
    state: ListState, contentPadding: PaddingValues, itemProvider: () -> LazyListItemProvider,
    verticalArrangement: Arrangement.Vertical, coroutineScope: kotlinx.coroutines.CoroutineScope,
    graphicsContext: androidx.compose.ui.graphics.GraphicsContext, stickyItems: StickyItems?,
    horizontalAlignment: Alignment.Horizontal
): LazyLayoutMeasurePolicy = LazyListAccess.newMeasurePolicy(
    state, contentPadding, itemProvider, verticalArrangement, coroutineScope, graphicsContext, stickyItems,
    horizontalAlignment
)

/**
 * Beyond-bounds state with an item count of 0.
 */
private fun ListBeyondBounds(state: ListState) = LazyListBeyondBoundsState(state, 0)

/** lazyLayoutSemantics of a list that is not reversed. */
@Composable
private fun listSemantics(
    modifier: Modifier, itemProvider: () -> LazyLayoutItemProvider,
    state: androidx.compose.foundation.lazy.layout.LazyLayoutSemanticState, orientation: Orientation,
    userScrollEnabled: Boolean
): Modifier = modifier.lazyLayoutSemantics(itemProvider, state, orientation, userScrollEnabled, false)

/** scrollingContainer of a list that is not reversed; the list state's interaction source is mutable. */
private fun listScrollingContainer(
    modifier: Modifier, state: ScrollableState, orientation: Orientation, enabled: Boolean,
    flingBehavior: FlingBehavior, interactionSource: InteractionSource, useLocalOverscrollFactory: Boolean,
    overscrollEffect: OverscrollHandle?, bringIntoViewSpec: BringIntoViewSpec?
): Modifier = modifier.scrollingContainer(
    state, orientation, enabled, false, flingBehavior, interactionSource as MutableInteractionSource,
    useLocalOverscrollFactory, overscrollEffect, bringIntoViewSpec
)

private object LazyLayoutHost {
    @Composable
    fun layout(
        itemProvider: () -> LazyLayoutItemProvider, modifier: Modifier, prefetchState: LazyLayoutPrefetchState?,
        measurePolicy: LazyLayoutMeasurePolicy
    ) = LazyLayout(itemProvider, modifier, prefetchState, measurePolicy)
}

// HorizontalPager's default fling: PagerDefaults.flingBehavior's pieces.
private fun PagerSnapDistance(): PagerSnapDistance = PagerSnapDistance.atMost(1)

private fun SnapFling(
    snapLayoutInfoProvider: SnapLayoutInfoProvider, decayAnimationSpec: DecayAnimationSpec<Float>,
    snapAnimationSpec: AnimationSpec<Float>
): SnapFling = snapFlingBehavior(snapLayoutInfoProvider, decayAnimationSpec, snapAnimationSpec)

/**
 * Combines the pager state, the snap distance and the final-bound calculation into the snap layout
 * info that SnapFling uses.
 */
private fun PagerSnapLayout(
    state: PagerModel, calculateFinalSnappingBound: (Float, Float, Float) -> Float, snapDistance: PagerSnapDistance
): SnapLayoutInfoProvider = SnapLayoutInfoProvider(state, snapDistance, calculateFinalSnappingBound)

// readFontMetadata: the flatbuffer Table fields of MetadataList (bb, bb_pos, vtable_start,
// vtable_size), set as Table.__init sets them.
private var FontMetadataTable.buffer: ByteBuffer?
    get() = tableField("bb").get(this) as ByteBuffer?
    set(value) = tableField("bb").set(this, value)

/**
 * bb_pos is the root table's position within bb.
 */
private var FontMetadataTable.position: Int
    get() = tableField("bb_pos").getInt(this)
    set(value) = tableField("bb_pos").setInt(this, value)

private var FontMetadataTable.vtableStart: Int
    get() = tableField("vtable_start").getInt(this)
    set(value) = tableField("vtable_start").setInt(this, value)

private var FontMetadataTable.vtableSize: Int
    get() = tableField("vtable_size").getInt(this)
    set(value) = tableField("vtable_size").setInt(this, value)

/**
 * Reflective lookup on the flatbuffer Table class, repeated on every access; a missing field
 * throws NoSuchFieldException.
 */
private fun tableField(name: String) =
    androidx.emoji2.text.flatbuffer.Table::class.java.getDeclaredField(name).apply { isAccessible = true }

/** One reusable XYZ array per thread for isColorLight. */
private val reusableXyzArray = ThreadLocal<DoubleArray>()

// The view-model members the merge lists read, under their decompiled names.
private val ScheduleViewModel.groups get() = facultyGroups

private val ScheduleViewModel.loading get() = isBusy

private fun ScheduleViewModel.mergedGroups() = getLessons()

/** The app.executor.AppUiHelpers facade members (top-level functions in Kotlin) this file calls. */
private object AppUiHelpers {
    // Forwards selectWordRange's code-point classification to app.executor.
    fun isWhitespaceOrNbsp(codePoint: Int): Boolean = app.executor.isWhitespaceOrNbsp(codePoint)

    fun isPunctuation(codePoint: Int): Boolean = app.executor.isPunctuation(codePoint)

    fun isSpaceNotNewline(codePoint: Int): Boolean = app.executor.isSpaceNotNewline(codePoint)

    @Composable
    fun mutedTextColor(): Color = app.executor.mutedTextColor()

    @Composable
    fun dialog(onDismissRequest: () -> Unit, properties: DialogProperties, content: @Composable () -> Unit) =
        Dialog(onDismissRequest, properties, content)
}

/** A range packed as TextRange packs it: start in the high 32 bits, end in the low 32. */
private object RangePacking {
    /**
     * Example: pack(3, 5) is 0x00000003_00000005; the mask stops a negative end from filling the
     * high half with sign bits.
     */
    fun pack(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}

private object PackedRange {
    /**
     * Absolute difference of the two halves, so a range whose start is after its end still has a
     * positive length: (5, 3) gives 2.
     */
    fun length(range: Long): Int = Math.abs((range and 0xffffffffL).toInt() - (range shr 32).toInt())
}

private object ThemeAttributes {
    /** The attribute resolved in theme, or null when the theme does not define it. */
    fun resolve(theme: android.content.res.Resources.Theme, attr: Int): TypedValue? =
        TypedValue().takeIf { theme.resolveAttribute(attr, it, true) }
}

/** The merged-group rows of MergedGroupsList: StageCallback branch 0 as LazyColumn content. */
private fun MergedGroupItems(
    groups: List<Group>, viewModel: ScheduleViewModel, onGroupClick: (Group) -> Unit
): LazyListScope.() -> Unit = { StageCallback(0, groups, viewModel, onGroupClick)(this) }

/** A resource font of the given weight, normal style, with the given variation settings. */
private fun ResourceFontSpec(resId: Int, weight: FontWeight, settings: FontVariation.Settings): ResourceFontSpec =
    ResourceFontSpec(resId, weight, FontStyle.Normal, settings)

/**
 * No variation axes are set.
 */
private fun FontSettings(): FontVariation.Settings = FontVariation.Settings()

// HorizontalPager's defaults and body: the library's spline decay, overscroll effect and pager.
private object DecaySpecs {
    @Composable
    fun rememberSplineDecay() = rememberSplineBasedDecay<Float>()
}

private object Overscroll {
    @Composable
    fun rememberEffect() = rememberOverscrollEffect()
}

/**
 * Reorders the arguments into the library HorizontalPager's parameter order, passing false for
 * reverseLayout.
 */
private object ComposeLayouts {
    /** The library HorizontalPager, not reversed. */
    @Composable
    fun pager(
        modifier: Modifier, state: PagerModel, contentPadding: PaddingValues, flingBehavior: SnapFling,
        userScrollEnabled: Boolean, overscrollEffect: OverscrollHandle?, beyondViewportPageCount: Int,
        pageSpacing: Dp, pageSize: PageSizing, pageNestedScrollConnection: NestedScrollBridge,
        key: ((Int) -> Any)?, verticalAlignment: Alignment.Vertical, snapPosition: SnapAnchor,
        pageContent: @Composable PagerPageScope.(page: Int) -> Unit
    ) = androidx.compose.foundation.pager.HorizontalPager(
        state, modifier, contentPadding, pageSize, beyondViewportPageCount, pageSpacing, verticalAlignment,
        flingBehavior, userScrollEnabled, false, key, pageNestedScrollConnection, snapPosition, overscrollEffect,
        pageContent
    )
}

/** The pager's default nested scroll connection, horizontal. */
private fun PagerNestedScroll(state: PagerModel): NestedScrollBridge =
    PagerAccess.newNestedScrollConnection(state, Orientation.Horizontal)

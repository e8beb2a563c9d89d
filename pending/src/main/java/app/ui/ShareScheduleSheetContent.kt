package app.ui

import android.content.Context
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.gravitek.untime.R
import app.fetch.DateUtils
import f2.FontWeightValues
import i5.ColorUtils
import app.ui.compose.MaterialThemeAccess
import app.ui.compose.SnackbarState
import s0.AlignmentCompanion
import app.render.AnimatableFloat
import u3.StringResources
import wa.ComposableContent3
import wa.ZeroArgAction
import app.settings.ScheduleUiKt
import ya.SheetHandleKt
import z.BoxAlignmentHolder
import z.SpacerHost
import z0.ColorAlpha
import java.util.Calendar

class ShareScheduleSheetContent(
    @JvmField val today: Calendar,
    @JvmField val context: Context,
    @JvmField val scheduleTitle: String,
    @JvmField val scope: gb.w_2,
    @JvmField val snackbarState: SnackbarState,
    @JvmField val onDismiss: ZeroArgAction,
    @JvmField val optionsState: MutableState<ShareOptions>,
    @JvmField val shareSettings: ShareViewModel,
    @JvmField val navigator: AnimatableFloat
) : ComposableContent3 {

    /**
     * Draws the share sheet: a handle, then a column with the title, the date header, a row of
     * three option chips, a preview surface and the share button.
     */
    override fun invoke(sheetScope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Nothing this lambda reads has changed and the composer allows skipping, so the previous
        // output is kept.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1648638969, changed, -1,
                    "com.sytetor.untime.ui.ShareScheduleSheet.<anonymous> (ShareScheduleSheet.kt:106)"
                )
            }
            SheetHandleKt.SheetHandle(composer, 0)
            val modifier = s0.o_2.a
            val popover = androidx.compose.foundation.layout.b_2.l(
                androidx.compose.foundation.layout.b_2.j(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                    20.0f, 0.0f, 2
                ),
                0.0f, 0.0f, 0.0f, 24.0f, 7
            )

            // Sheet column node
            val columnPolicy = z.q_2.a(BoxAlignmentHolder.c, AlignmentCompanion.t, composer, 0)
            val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = s0.a_2.c(composer, popover)
            val nodeFactory = q1.i.b
            // Emitting a node requires an applier; without one, invalidApplier fails.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // The first composition creates the node; recomposition reuses the existing one.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater.constructor_impl(composer)
            val setMeasurePolicy = q1.i.e
            Updater.set_impl_2(columnUpdater, columnPolicy, setMeasurePolicy)
            val setLocals = q1.i.d
            Updater.set_impl_2(columnUpdater, columnLocals, setLocals)
            val setKeyHash = q1.i.f
            // The key hash is written only on insert or when it changed, which avoids a redundant
            // set.
            if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                o9.d_2.m(columnKeyHash, columnUpdater, columnKeyHash, setKeyHash)
            }
            val setModifier = q1.i.c
            Updater.set_impl_2(columnUpdater, columnModifier, setModifier)

            n0.q4_2.b(
                StringResources.l(R.string.share_schedule, 0, composer), null, 0L, ColorUtils.z(18),
                FontWeightValues.n, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131030
            )
            val dayHeader = DateUtils.formatDayHeader(today)
            val dateSize = ColorUtils.z(13)
            val tw5 = MaterialThemeAccess.l(composer).s
            n0.q4_2.b(
                dayHeader,
                androidx.compose.foundation.layout.b_2.l(modifier, 0.0f, 2.0f, 0.0f, 14.0f, 5),
                tw5, dateSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056
            )

            // Options row node
            val rowArrangement = BoxAlignmentHolder.g(8.0f)
            val mod2 = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val rowPolicy = z.n0_2.a(rowArrangement, AlignmentCompanion.q, composer, 6)
            val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = s0.a_2.c(composer, mod2)
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Uses the same node setters as the column, with the measure policy and locals set in
            // one call.
            val rowUpdater = androidx.compose.runtime.b_2.h(composer, rowPolicy, setMeasurePolicy, rowLocals, setLocals)
            if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                o9.d_2.m(rowKeyHash, rowUpdater, rowKeyHash, setKeyHash)
            }
            Updater.set_impl_2(rowUpdater, rowModifier, setModifier)

            val curr3 = StringResources.l(R.string.share_options_gaps, 0, composer)
            val check3 = optionsState.value.includeWindows
            val toggle3 = z.p0_2.a()
            // Each chip's callback is remembered in its own group. It is rebuilt only when context
            // changes or nothing is stored yet.
            composer.startReplaceGroup(1391259303)
            val changedFirst = composer.changedInstance(context)
            var clickFirst = composer.rememberedValue()
            if (changedFirst || clickFirst == Composer.Empty) {
                // Index 0 belongs to the gaps chip; the breaks and mine-only chips use 1 and 2.
                clickFirst = ShareActionCallback(optionsState, context, 0)
                composer.updateRememberedValue(clickFirst)
            }
            composer.endReplaceGroup()
            ScheduleUiKt.OptionChip(curr3, check3, toggle3, clickFirst as ZeroArgAction, composer, 0)

            val curr4 = StringResources.l(R.string.share_options_breaks, 0, composer)
            val check4 = optionsState.value.includeBreaks
            val toggle4 = z.p0_2.a()
            composer.startReplaceGroup(1391266149)
            val changedSecond = composer.changedInstance(context)
            var onclSecond = composer.rememberedValue()
            if (changedSecond || onclSecond == Composer.Empty) {
                onclSecond = ShareActionCallback(optionsState, context, 1)
                composer.updateRememberedValue(onclSecond)
            }
            composer.endReplaceGroup()
            ScheduleUiKt.OptionChip(curr4, check4, toggle4, onclSecond as ZeroArgAction, composer, 0)

            val curr5 = StringResources.l(R.string.share_options_mine_only, 0, composer)
            val check5 = optionsState.value.onlyMine
            val toggle5 = z.p0_2.a()
            composer.startReplaceGroup(1391272859)
            val changedThird = composer.changedInstance(context)
            var onclCloset = composer.rememberedValue()
            if (changedThird || onclCloset == Composer.Empty) {
                onclCloset = ShareActionCallback(optionsState, context, 2)
                composer.updateRememberedValue(onclCloset)
            }
            composer.endReplaceGroup()
            ScheduleUiKt.OptionChip(curr5, check5, toggle5, onclCloset as ZeroArgAction, composer, 0)
            // Closes the row node. Every startReusableNode needs a matching endNode, or the slot
            // table goes out of step.
            composer.endNode()

            val spacing = 16.0f
            SpacerHost.a(androidx.compose.foundation.layout.c_2.d(modifier, spacing), composer, 6)
            // The preview background is the theme colour at 40% opacity.
            val btw6 = ColorAlpha.c(MaterialThemeAccess.l(composer).r, 0.4f)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    419509830, 0, -1,
                    "androidx.compose.material3.MaterialTheme.<get-shapes> (MaterialTheme.kt:99)"
                )
            }
            // Theme shapes come from the composition local, wrapped in their own trace section.
            val shapes = composer.consume(n0.a4_2.a) as n0.z3_2
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }

            n0.j4_2.a(
                null, shapes.c, btw6, 0L, 0.0f, 0.0f, null,
                ComposableLambdaKt.rememberComposableLambda(
                    134188170, true,
                    ShareScheduleText(shareSettings, navigator, scheduleTitle, 1),
                    composer, 54
                ),
                composer, 12582912, 121
            )

            SpacerHost.a(androidx.compose.foundation.layout.c_2.d(modifier, spacing), composer, 6)
            composer.startReplaceGroup(404763589)
            // Uses non-short-circuit or, so every changed() call runs each time. Compose expects
            // the same sequence of slot reads on every recomposition.
            val shareChanged = composer.changedInstance(context) or
                composer.changed(scheduleTitle) or
                composer.changedInstance(scope) or
                composer.changed(snackbarState) or
                composer.changed(onDismiss)
            var shareAction = composer.rememberedValue()
            // The share action is rebuilt whenever any value it captures changes.
            if (shareChanged || shareAction == Composer.Empty) {
                val action = ShareScheduleAction(context, scheduleTitle, scope, snackbarState, onDismiss)
                composer.updateRememberedValue(action)
                shareAction = action
            }
            composer.endReplaceGroup()
            ScheduleUiKt.ShareButton(shareAction as ZeroArgAction, composer, 0)
            // Closes the column node opened above.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
        return Unit
    }
}

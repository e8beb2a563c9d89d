/*
 * Draws the share-schedule sheet body by emitting Compose nodes by hand: a handle, then a padded
 * column holding a title, today's date header, a row of three option chips, a tinted preview
 * surface and a share button. Chip and share callbacks are remembered in keyed replace groups, so
 * they are rebuilt only when their captured inputs change. Node calls must stay paired: each
 * startReusableNode is closed by an endNode, and the row's comes before the spacer so later
 * children land in the column. Trace sections open and close only while tracing is active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.SheetState as SnackbarState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gravitek.untime.R
import app.compose.call
import app.compose.columnMeasurePolicy
import app.compose.rowMeasurePolicy
import app.compose.value
import app.fetch.DateUtils
import app.ui.ShareScheduleTextLambda as ShareScheduleText
import app.settings.OptionChip
import app.settings.ShareButton
import app.settings.SheetHandle
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

private typealias ZeroArgAction = () -> Unit
/**
 * Matches the three-argument lambda shape the sheet calls with: scope, composer and changed flags;
 * invoke never reads the scope.
 */
private typealias ComposableContent3 = (Any?, Any?, Any?) -> Any

/**
 * Holds everything the body captures: optionsState gives the chip checks and goes to each chip
 * callback, while context, title, scope, snackbar state and dismiss action go to the share action.
 */
class ShareScheduleSheetContent(
    @JvmField val today: Calendar,
    @JvmField val context: Context,
    @JvmField val scheduleTitle: String,
    @JvmField val scope: CoroutineScope,
    @JvmField val snackbarState: SnackbarState,
    @JvmField val onDismiss: ZeroArgAction,
    @JvmField val optionsState: MutableState<ShareOptions>,
    @JvmField val shareSettings: NestedScrollConnection,
    @JvmField val navigator: ScrollState
) : ComposableContent3 {
    // The string lookup under the name the body calls it by.
    private object StringResources {
        fun l(id: Int, changed: Int, composer: Composer): String = composer.value { stringResource(id) }
    }

    override fun invoke(sheetScope: Any?, composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When the changed flags match the skip pattern and the composer allows skipping, the
        // whole body is skipped and no node or trace is emitted.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1648638969, changed, -1,
                    "com.sytetor.untime.ui.ShareScheduleSheet.<anonymous> (ShareScheduleSheet.kt:106)"
                )
            }
            composer.call { SheetHandle() }
            val modifier = Modifier
            // The column fills the width with 20dp side padding and 24dp at the bottom; the bare
            // Modifier stays in modifier for reuse by later children.
            val popover = modifier.fillMaxWidth(1.0f).padding(
                    horizontal = 20.dp,
                ).padding(
                bottom = 24.dp
            )

            // Sheet column node
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = composer.materialize(popover)
            val nodeFactory = ComposeUiNode.Constructor
            // A missing applier is reported before any node is started.
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val columnUpdater = composer
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            setImpl(columnUpdater, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            setImpl(columnUpdater, columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when inserting or when it differs from the remembered
            // value, which skips redundant updates.
            if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                applyKeyHash(columnKeyHash, columnUpdater, columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            setImpl(columnUpdater, columnModifier, setModifier)

            composer.call { Text(
                stringResource(R.string.share_schedule), fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
            )
            }
            // The date line formats today through DateUtils, in 13sp with the scheme's
            // onSurfaceVariant color and 14dp below it before the chips.
            val dayHeader = DateUtils.formatDayHeader(today)
            val dateSize = 13.sp
            val dateColor = composer.consume(LocalColorScheme).onSurfaceVariant
            composer.call { Text(
                dayHeader,
                modifier.padding(top = 2.dp, bottom = 14.dp),
                dateColor, fontSize = dateSize,
            )
            }

            // Options row node
            val rowArrangement = Arrangement.spacedBy(8.dp)
            val mod2 = modifier.fillMaxWidth(1.0f)
            // The row is a second node nested in the column, with 8dp gaps and children centered
            // vertically.
            val rowPolicy = rowMeasurePolicy(rowArrangement, Alignment.CenterVertically, composer, 6)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = composer.materialize(mod2)
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // setPolicyAndLocals passes the row's policy and locals to their setters and returns
            // the updater used for the key hash and modifier.
            val rowUpdater = setPolicyAndLocals(composer, rowPolicy, setMeasurePolicy, rowLocals, setLocals)
            if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                applyKeyHash(rowKeyHash, rowUpdater, rowKeyHash, setKeyHash)
            }
            setImpl(rowUpdater, rowModifier, setModifier)

            val curr3 = StringResources.l(R.string.share_options_gaps, 0, composer)
            val check3 = optionsState.value.includeWindows
            // Each chip gets weight 1, so the three split what the gaps leave: in a 340dp row,
            // (340 − 2×8) / 3 = 108dp each.
            val toggle3 = with(RowScopeInstance) { Modifier.weight(1f) }
            // Each chip callback sits in its own replace group with a distinct key, so their
            // remembered slots stay separate; it is rebuilt only on first composition or when
            // context changes instance.
            composer.startReplaceGroup(1391259303)
            val changedFirst = composer.changedInstance(context)
            var clickFirst = composer.rememberedValue()
            if (changedFirst || clickFirst == Composer.Empty) {
                // The last argument tells the three chip callbacks apart: 0, 1 and 2 in row order.
                clickFirst = ShareActionCallback(optionsState, context, 0)
                composer.updateRememberedValue(clickFirst)
            }
            composer.endReplaceGroup()
            composer.call { OptionChip(curr3, check3, toggle3, clickFirst as ZeroArgAction) }

            val curr4 = StringResources.l(R.string.share_options_breaks, 0, composer)
            val check4 = optionsState.value.includeBreaks
            val toggle4 = with(RowScopeInstance) { Modifier.weight(1f) }
            composer.startReplaceGroup(1391266149)
            val changedSecond = composer.changedInstance(context)
            var onclSecond = composer.rememberedValue()
            if (changedSecond || onclSecond == Composer.Empty) {
                onclSecond = ShareActionCallback(optionsState, context, 1)
                composer.updateRememberedValue(onclSecond)
            }
            composer.endReplaceGroup()
            composer.call { OptionChip(curr4, check4, toggle4, onclSecond as ZeroArgAction) }

            val curr5 = StringResources.l(R.string.share_options_mine_only, 0, composer)
            val check5 = optionsState.value.onlyMine
            val toggle5 = with(RowScopeInstance) { Modifier.weight(1f) }
            composer.startReplaceGroup(1391272859)
            val changedThird = composer.changedInstance(context)
            var onclCloset = composer.rememberedValue()
            if (changedThird || onclCloset == Composer.Empty) {
                onclCloset = ShareActionCallback(optionsState, context, 2)
                composer.updateRememberedValue(onclCloset)
            }
            composer.endReplaceGroup()
            composer.call { OptionChip(curr5, check5, toggle5, onclCloset as ZeroArgAction) }
            // Closes the row node; it must come before the spacer so the spacer and everything
            // after belong to the column.
            composer.endNode()

            // One 16dp value spaces the chips from the preview and the preview from the share
            // button.
            val spacing = 16.0f
            composer.call { Spacer(modifier.height(spacing.dp)) }
            // The preview tint is the scheme's surfaceVariant at 40% alpha.
            val previewColor = composer.consume(LocalColorScheme).surfaceVariant.copy(alpha = 0.4f)
            // This trace section wraps only the shapes read and closes right after, inside the
            // body's own section.
            if (isTraceInProgress()) {
                traceEventStart(
                    419509830, 0, -1,
                    "androidx.compose.material3.MaterialTheme.<get-shapes> (MaterialTheme.kt:99)"
                )
            }
            val shapes = composer.consume(LocalShapes)
            if (isTraceInProgress()) {
                traceEventEnd()
            }

            // The preview content is a remembered composable lambda built over shareSettings,
            // navigator and the title.
            composer.call { Surface(
                shape = shapes.medium, color = previewColor,
                content = rememberComposableLambda(
                    134188170, true,
                    ShareScheduleText(shareSettings, navigator, scheduleTitle, 1),
                ) as @Composable () -> Unit
            )
            }

            composer.call { Spacer(modifier.height(spacing.dp)) }
            composer.startReplaceGroup(404763589)
            // The checks are joined with or, not ||, so every changed call runs on each pass and
            // each input's remembered slot stays in step.
            val shareChanged = composer.changedInstance(context) or
                composer.changed(scheduleTitle) or
                composer.changedInstance(scope) or
                composer.changed(snackbarState) or
                composer.changed(onDismiss)
            var shareAction = composer.rememberedValue()
            // A new ShareScheduleAction is stored when any of the five inputs changed or none was
            // remembered yet.
            if (shareChanged || shareAction == Composer.Empty) {
                val action = ShareScheduleAction(context, scheduleTitle, scope, snackbarState, onDismiss)
                composer.updateRememberedValue(action)
                shareAction = action
            }
            composer.endReplaceGroup()
            composer.call { ShareButton(shareAction as ZeroArgAction) }
            // Closes the column node opened for the sheet; the matching trace end follows.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

/*
 * Holds twenty-three composable bodies in one function class, picks one by the integer given at
 * construction, and exposes one shared instance per body through the companion. A caller invokes
 * an instance with an argument or receiver, a Composer and the changed bit flags; invoke casts the
 * last two, and the when on switchIndex runs exactly one body. Each body uses the flags to decide
 * whether it may skip to its group end; otherwise it opens an optional trace event, emits its UI
 * and closes the trace. Two bodies build a column layout node by hand through the private helper
 * objects, in a fixed order: measure policy and materialized modifier first, then node start,
 * setters, children and node end. The other bodies emit text labels, an icon, spacers, skeleton
 * bars, status cards or FAQ content, and invoke always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package app.ui

import app.ui.applyKeyHash
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.gravitek.untime.R
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Arrangement
import app.compose.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorScheme as ThemeColors
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import app.compose.call
import app.compose.value
import androidx.compose.ui.unit.dp
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import app.settings.ScheduleSkeleton
import app.settings.SkeletonBar
import app.settings.StatusCard
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width

/**
 * Composable content lambdas of several screens, picked by [switchIndex].
 * Arguments are the lambda receiver, the [Composer] and the changed flags.
 */
class ComposableLambdas6(val switchIndex: Int) : (Any?, Any?, Any?) -> Any {
    // The layout and theme pieces under the names the bodies below call them by.
    private object ModifierCompanion {
        /**
         * The plain Modifier with no elements, used as the start of every chain built from it
         * below, so modifier.height(12.dp) here is the same as Modifier.height(12.dp).
         */
        val INSTANCE: Modifier = Modifier
    }

    private object Arrangements {
        /**
         * Top arrangement for the hand-built columns: children are stacked from the top with no
         * extra spacing between them.
         */
        val columnDefault: Arrangement.Vertical = Arrangement.Top
    }

    private object AlignmentCompanion {
        /**
         * Start alignment for the hand-built columns: each child is placed at the start edge of
         * the column's width.
         */
        val columnDefault: Alignment.Horizontal = Alignment.Start
    }

    private object ColumnPolicies {
        /**
         * Forwards to columnMeasurePolicy with the same arguments; the result is handed to the
         * node through the measure-policy setter, so it must be computed before the node is
         * started.
         */
        fun measurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int) =
            columnMeasurePolicy(vertical, horizontal, composer, changed)
    }

    private object ModifierMaterializer {
        /**
         * Resolves composed modifiers against this composer, so the modifier stored on the node is
         * already expanded; it is computed before startReusableNode, like the measure policy.
         */
        fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
    }

    private object NodeUpdaters {
        /**
         * The constructor creates a new layout node when the composer is inserting. The four
         * setters are applied through Updater.set, which only runs a setter when inserting or when
         * the value differs from the remembered one.
         */
        val factory = ComposeUiNode.Constructor
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setModifier = ComposeUiNode.SetModifier
    }

    private object NodeHelpers {
        /**
         * Passes the hash twice, as both the value to check and the value to set, along with the
         * key-hash setter; bodies 4 and 6 call it only when inserting or when the remembered value
         * differs from the current compound key hash.
         */
        fun applyCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) =
            applyKeyHash(hash, composer, value, block)
    }

    private object ColorSchemeLocal {
        /**
         * The composition local that bodies read with composer.consume to get the active theme
         * colors, which is how the error color is fetched in body 7.
         */
        val instance = LocalColorScheme
    }

    private object StringResources {
        /**
         * Reads the string for id inside composer.value; the changed argument is passed as 0 by
         * every caller here.
         */
        fun stringResource(id: Int, changed: Int, composer: Composer): String =
            composer.value { androidx.compose.ui.res.stringResource(id) }
    }

    private object ColorUtils {
        /**
         * Supplies the vector drawn by body 19; it is looked up again on every run of that body.
         */
        fun attachFileIcon(): ImageVector = app.settings.attachFileIcon()
    }

    companion object {
        /**
         * Each field holds one shared instance whose switchIndex selects its body in invoke;
         * indices run from 0 to 22 with no gaps, and index 22 is served by the else branch.
         */
        val dayViewSpacer = ComposableLambdas6(0)
        val dayViewLoadingIndicator = ComposableLambdas6(1)
        val dayViewNoDataStatus = ComposableLambdas6(2)
        val dayViewDayOffStatus = ComposableLambdas6(3)
        val dayViewSummaryCard = ComposableLambdas6(4)
        val faqFirstItem = ComposableLambdas6(5)
        val faqCards = ComposableLambdas6(6)
        @JvmField
        val mergeGroupsDeleteButton = ComposableLambdas6(7)
        @JvmField
        val mergeGroupsCancelButton = ComposableLambdas6(8)
        @JvmField
        val newsTelegramButton = ComposableLambdas6(9)
        @JvmField
        val settingsChangeTonalButton = ComposableLambdas6(10)
        @JvmField
        val settingsDoneButton = ComposableLambdas6(11)
        @JvmField
        val settingsCancelButton = ComposableLambdas6(12)
        @JvmField
        val settingsChangeTonalButton2 = ComposableLambdas6(13)
        @JvmField
        val settingsOutlinedCancelButton = ComposableLambdas6(14)
        @JvmField
        val settingsSaveButton = ComposableLambdas6(15)
        @JvmField
        val settingsChangeButton = ComposableLambdas6(16)
        @JvmField
        val settingsCancelButton2 = ComposableLambdas6(17)
        @JvmField
        val supportNewTicketButton = ComposableLambdas6(18)
        @JvmField
        val supportAttachFileButton = ComposableLambdas6(19)
        @JvmField
        val supportCloseAppButton = ComposableLambdas6(20)
        @JvmField
        val updateActionButton = ComposableLambdas6(21)
        @JvmField
        val updateLaterButton = ComposableLambdas6(22)
    }

    /**
     * p1 is the argument or receiver of the lambda, used only by body 5; p2 must be a Composer and
     * p3 a Number, or the casts throw ClassCastException before any body runs.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as Composer
        // A var, because body 5 adds bits for its argument before testing whether it may skip.
        var changed = (p3 as Number).toInt()
        // Any switchIndex outside 0 to 21, including negatives, falls to the else branch and shows
        // the later label.
        when (switchIndex) {
            0 -> {
                // Skips only when bit 1 is clear, bit 16 is set and the composer allows skipping.
                // Worked: changed 16 gives 16 and 17 = 16, so it may skip; changed 17 gives 17 and
                // runs; changed 0 gives 0 and runs. The same test guards every body except body 5.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Trace start and end are each guarded by their own isTraceInProgress check,
                    // so a trace begun in the middle of the body can produce an end with no
                    // matching start.
                    if (isTraceInProgress()) {
                        traceEventStart(390426660, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$DayViewKt.lambda-1.<anonymous> (DayView.kt:105)")
                    }
                    // A fixed 12 dp vertical gap with no content.
                    composer.call { Spacer(Modifier.height(12.dp)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-201801940, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$DayViewKt.lambda-2.<anonymous> (DayView.kt:110)")
                    }
                    // Shows the loading placeholder, with no arguments, so every run emits the
                    // same content.
                    composer.call { ScheduleSkeleton() }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1054344931, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$DayViewKt.lambda-3.<anonymous> (DayView.kt:114)")
                    }
                    // Both strings are read before StatusCard is called: the no-data text first,
                    // then the offline text.
                    composer.call { StatusCard(
                        StringResources.stringResource(R.string.status_no_data, 0, composer),
                        StringResources.stringResource(R.string.status_offline, 0, composer),
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            3 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1094055900, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$DayViewKt.lambda-4.<anonymous> (DayView.kt:122)")
                    }
                    // Same card as body 2, but with the day-off and no-classes strings.
                    composer.call { StatusCard(
                        StringResources.stringResource(R.string.status_day_off, 0, composer),
                        StringResources.stringResource(R.string.status_no_classes, 0, composer),
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            4 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1654991502, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$DayViewKt.lambda-5.<anonymous> (DayView.kt:290)")
                    }
                    val modifier = ModifierCompanion.INSTANCE
                    // Full width with 16 dp padding on all sides; only this chain goes onto the
                    // node, while the children below start again from the plain Modifier.
                    val cardModifier = modifier.fillMaxWidth(1.0f).padding(16.dp)
                    // Computed before the node is started; passing 0 as changed gives no stability
                    // hints about the arrangement or alignment.
                    val measurePolicy = ColumnPolicies.measurePolicy(
                        Arrangements.columnDefault,
                        AlignmentCompanion.columnDefault,
                        composer,
                        0,
                    )
                    // The compound key hash and the composition-local map are captured at this
                    // point, before startReusableNode, and are then written to the node below.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, cardModifier)
                    val factory = NodeUpdaters.factory
                    // Composition cannot continue without an applier to attach nodes to, so a null
                    // applier makes invalidApplier fail composition here.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // Emits the column node that holds the skeleton bars
                    composer.startReusableNode()
                    // A new node is created only while inserting; on recomposition useNode reuses
                    // the node already in the slot table, so the setters below must work for both
                    // cases.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The setters must run after the node is created or reused and before any
                    // children are emitted, since each one updates the node that is current at
                    // that moment.
                    val updater = Updater<Nothing>(composer)
                    updater.set(measurePolicy, NodeUpdaters.setMeasurePolicy)
                    updater.set(localMap, NodeUpdaters.setCompositionLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    // Checked by hand instead of through updater.set. On first insertion it always
                    // applies; afterwards it applies only when the remembered value differs from
                    // the current hash.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        NodeHelpers.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    // The modifier is set last, after the measure policy, locals and key hash.
                    updater.set(materialized, NodeUpdaters.setModifier)
                    // Shared by the first and last bars and the gap after the first bar; the
                    // middle bar uses 18f and the second gap 10 dp.
                    val barHeight = 12f
                    // Children are emitted in order: bar (0.3f, 12f), 12 dp gap, bar (0.8f, 18f),
                    // 10 dp gap, bar (0.55f, 12f); the column stacks them from the top in that
                    // order.
                    composer.call { SkeletonBar(0.3f, barHeight) }
                    composer.call { Spacer(modifier.height(barHeight.dp)) }
                    composer.call { SkeletonBar(0.8f, 18f) }
                    composer.call { Spacer(modifier.height(10.dp)) }
                    composer.call { SkeletonBar(0.55f, barHeight) }
                    // Closes the node begun by startReusableNode; any exit between the two would
                    // leave the composer unbalanced.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = p1 as () -> Unit
                // Bits 2 and 4 describe the first argument; when both are clear its state is
                // unknown, so the body compares the instance itself and marks it changed with 4 or
                // same with 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInstance(onClick)) 4 else 2)
                }
                // 0x13 covers bits 1, 2 and 16; skipping needs argument-same plus bit 16 with bit
                // 1 clear. Worked: changed 16 with the same onClick becomes 18, and 18 and 19 =
                // 18, so it may skip; with a new instance it becomes 20, and 20 and 19 = 16, so it
                // runs.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-450852527, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$FaqScreenKt.lambda-1.<anonymous> (FaqScreen.kt:58)")
                    }
                    // The only body that passes the caller's argument on; onClick goes to
                    // FaqContent unchanged.
                    composer.call { FaqContent(onClick) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            6 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-2102041219, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$FaqScreenKt.lambda-2.<anonymous> (FaqScreen.kt:100)")
                    }
                    // Full width only, with no padding, unlike the column in body 4.
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val measurePolicy = ColumnPolicies.measurePolicy(
                        Arrangements.columnDefault,
                        AlignmentCompanion.columnDefault,
                        composer,
                        0,
                    )
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeUpdaters.factory
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // Emits the column node that holds the FAQ rows
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<Nothing>(composer)
                    updater.set(measurePolicy, NodeUpdaters.setMeasurePolicy)
                    updater.set(localMap, NodeUpdaters.setCompositionLocals)
                    val setKeyHash = NodeUpdaters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        NodeHelpers.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    updater.set(materialized, NodeUpdaters.setModifier)
                    // The outer replace group wraps the whole loop so the number of rows can
                    // change between runs without shifting the groups that come after it.
                    composer.startReplaceGroup(-856724354)
                    // With an empty list no rows are emitted and the column stays empty; with
                    // three items the loop emits three rows and two dividers.
                    faqItems.forEachIndexed { index, item ->
                        composer.call { FaqRow(item) }
                        // Wrapping the conditional divider in its own group gives each row the
                        // same group shape whether or not a divider is emitted.
                        composer.startReplaceGroup(-856721493)
                        // The divider is drawn after every item except the last, so dividers only
                        // ever sit between rows.
                        if (index != faqItems.lastIndex) {
                            composer.call { RowDividerFaq() }
                        }
                        composer.endReplaceGroup()
                    }
                    // The outer group must be closed before endNode, because groups opened inside
                    // the node have to be closed inside it.
                    composer.endReplaceGroup()
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            7 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(898717177, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$MergeGroupsDialogKt.lambda-1.<anonymous> (MergeGroupsDialog.kt:119)")
                    }
                    // The label is read before the theme colors, and both are ready before Text is
                    // called.
                    val label = StringResources.stringResource(R.string.delete, 0, composer)
                    // A second trace event nested inside the body's own, opened and closed around
                    // the color-scheme read with changed 0.
                    if (isTraceInProgress()) {
                        traceEventStart(-561618718, 0, -1,
                            "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
                    }
                    // Reads the current color scheme from the composition local, so the label
                    // follows the theme in effect at this point of composition; the cast fails if
                    // the local holds another type.
                    val colors = composer.consume(ColorSchemeLocal.instance) as ThemeColors
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    // The delete label is drawn in the theme's error color, unlike the plain
                    // labels of the other bodies.
                    composer.call { Text(label, color = colors.error) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            8 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1407495991, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$MergeGroupsDialogKt.lambda-2.<anonymous> (MergeGroupsDialog.kt:122)")
                    }
                    // Unlike bodies 2, 3 and 7, this label is read with stringResource directly
                    // inside the call, not through StringResources.
                    composer.call { Text(stringResource(R.string.cancel)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            9 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(2041886747, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$NewsScreenKt.lambda-1.<anonymous> (NewsScreen.kt:178)")
                    }
                    // Medium font weight on the button label; the other text settings come from
                    // Text's defaults.
                    composer.call { Text(stringResource(R.string.news_telegram_button), fontWeight = FontWeight.Medium) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            10 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1758609775, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-1.<anonymous> (SettingsScreen.kt:193)")
                    }
                    // Bodies 10, 13 and 16 emit the same change label and differ only in trace key
                    // and instance.
                    composer.call { Text(stringResource(R.string.change)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            11 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(478091839, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-11.<anonymous> (SettingsScreen.kt:651)")
                    }
                    composer.call { Text(stringResource(R.string.done)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            12 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(637913102, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-12.<anonymous> (SettingsScreen.kt:653)")
                    }
                    composer.call { Text(stringResource(R.string.cancel)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            13 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-252401576, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-2.<anonymous> (SettingsScreen.kt:207)")
                    }
                    composer.call { Text(stringResource(R.string.change)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            14 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-2074318418, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-5.<anonymous> (SettingsScreen.kt:380)")
                    }
                    // Bodies 12, 14 and 17 share the cancel label with body 8; each keeps its own
                    // instance and trace key.
                    composer.call { Text(stringResource(R.string.cancel)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            15 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-681837396, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-6.<anonymous> (SettingsScreen.kt:382)")
                    }
                    // The only body that shows the save label.
                    composer.call { Text(stringResource(R.string.save)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            16 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1445892945, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-7.<anonymous> (SettingsScreen.kt:397)")
                    }
                    composer.call { Text(stringResource(R.string.change)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            17 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(922328830, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SettingsScreenKt.lambda-8.<anonymous> (SettingsScreen.kt:400)")
                    }
                    composer.call { Text(stringResource(R.string.cancel)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            18 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(813646586, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SupportScreenKt.lambda-1.<anonymous> (SupportScreen.kt:542)")
                    }
                    // Plain label with default Text styling.
                    composer.call { Text(stringResource(R.string.new_ticket)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            19 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1105949889, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SupportScreenKt.lambda-6.<anonymous> (SupportScreen.kt:937)")
                    }
                    // The icon vector is fetched before any child is emitted.
                    val icon = ColorUtils.attachFileIcon()
                    val modifier = ModifierCompanion.INSTANCE
                    // Icon with a null content description at 16 dp, then an 8 dp horizontal gap,
                    // then 14 sp text; the three children are emitted in this order with no
                    // container of their own.
                    composer.call { Icon(icon, null, modifier.size(16.dp)) }
                    composer.call { Spacer(modifier.width(8.dp)) }
                    composer.call { Text(stringResource(R.string.attach_file), fontSize = 14.sp) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            20 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(280938618, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$SupportScreenKt.lambda-7.<anonymous> (SupportScreen.kt:1050)")
                    }
                    // 15 sp, semibold close label; the only body that sets both font size and
                    // weight.
                    composer.call { Text(stringResource(R.string.close_app), fontSize = 15.sp, fontWeight = FontWeight.SemiBold) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            21 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1248691770, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$UpdateDialogKt.lambda-1.<anonymous> (UpdateDialog.kt:77)")
                    }
                    // The update-action label, separate from the later label emitted by the else
                    // branch.
                    composer.call { Text(stringResource(R.string.update_action)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // Serves updateLaterButton, index 22, as well as any index outside 0 to 21.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(1217288023, changed, -1,
                            "com.sytetor.untime.ui.ComposableSingletons\$UpdateDialogKt.lambda-2.<anonymous> (UpdateDialog.kt:78)")
                    }
                    composer.call { Text(stringResource(R.string.later)) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
        // Every path through every body ends here, so the caller always receives Unit whether the
        // body ran or skipped.
        return Unit
    }
}

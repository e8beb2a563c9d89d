/*
 * Draws several Compose screen fragments from one three-argument function object, with the kind
 * field choosing the branch: a welcome prompt, a faculty card row, a search-field placeholder box,
 * a selected-group row, a notification-time block, and a pair of legal-link settings items. Each
 * invoke receives a scope or content lambda, the current Composer and an int of change flags, and
 * the two captures are cast to whatever that branch needs, so kind and captures must be paired
 * correctly by whoever builds the object. Most branches emit layout nodes by hand (start, create
 * or reuse, set policy, locals, key hash and modifier, then end) and keep click actions in
 * composer slots inside keyed replace groups. For that reason group and node calls must stay
 * balanced and run in the same order on every recomposition. The file-level suppression lets the
 * code reach Compose members that are otherwise not visible, such as Updater, invalidApplier and
 * materialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.bubble.MessageBubble
import z9.Faculty
import app.executor.mutedTextColor
import app.util.FacultyIcon
import app.helpers.AppHelpers
import app.icons.NotificationIcons
import app.prefs.PrefAction
import app.settings.SettingsUtils
import app.calendar.events.ScheduleViewModel as SettingsViewModel
import androidx.compose.ui.Alignment
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.call
import app.compose.rowMeasurePolicy
import app.compose.columnMeasurePolicy
import app.compose.value

import com.gravitek.untime.R

/**
 * Plays the role of a composable lambda. The two captures are untyped, and each branch casts them
 * itself, so a mismatched kind fails with a ClassCastException at the first cast.
 */
class ScreenLambda(
    val kind: Int,
    val firstCapture: Any?,
    val secondCapture: Any?
) : Function3<Any?, Any?, Any?, Any> {

    // 0: welcome language prompt inside the App's AnimatedVisibility
    // 1: FacultyCard content row
    // 2: PickerSearchField decoration box with placeholder
    // 3: SettingsContent selected group row
    // 4: SettingsContent notification time block
    // else: SettingsContent user agreement and privacy policy items

    constructor(
        availableUpdate: MutableState<*>,
        phoneTimeState: MutableState<*>,
    ) : this(4, phoneTimeState, availableUpdate)

    /**
     * p1 is the receiver scope, or for kind 2 the inner content lambda. p2 is the Composer and p3
     * is the changed-flags int, passed as a Number. Every branch returns Unit.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // Any kind other than 0 to 4 falls through to the legal-links branch, so that branch also
        // covers unexpected values.
        return when (kind) {
            0 -> {
                // The scope is only cast and never used. The cast still throws if the caller
                // passes something other than an AnimatedVisibilityScope.
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                val prefs = firstCapture as SharedPreferences

                // This branch has no skip check, so each invoke recomposes its whole body. Trace
                // start and end are each guarded by isTraceInProgress, so they pair up only while
                // tracing stays on for the whole call.
                if (isTraceInProgress()) {
                    traceEventStart(165215249, intValue, -1,
                        "com.sytetor.untime.ui.App.<anonymous>.<anonymous>.<anonymous> (App.kt:245)")
                }
                // Reads the preference once per composition. A later write to this key does not by
                // itself trigger recomposition here.
                val showLanguage = prefs.getBoolean("welcome_show_language_v1", false)
                // Each remembered action sits in its own keyed replace group. This keeps the slot
                // positions stable even though the two groups are built the same way.
                composer.startReplaceGroup(-495295420)
                val prefsChanged = composer.changedInstance(prefs)
                var rememberedDismiss = composer.rememberedValue()
                // Rebuilds the action when the SharedPreferences instance differs from the one
                // stored in this group's slot, or on first composition when the slot is
                // Composer.Empty. Otherwise the same object is reused, so callers see a stable
                // lambda.
                if (prefsChanged || rememberedDismiss == Composer.Empty) {
                    rememberedDismiss = PrefAction(prefs, 2)
                    composer.updateRememberedValue(rememberedDismiss)
                }
                val onDismiss = rememberedDismiss as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-495291260)
                // changedInstance is called again because the second group keeps its own copy of
                // prefs in its own slot. Reusing the earlier result would leave this slot out of
                // step.
                val prefsChangedAgain = composer.changedInstance(prefs)
                val languageState = secondCapture as MutableState<*>
                var rememberedLanguage = composer.rememberedValue()
                if (prefsChangedAgain || rememberedLanguage == Composer.Empty) {
                    // This action captures the language MutableState as well as prefs. Only a
                    // prefs change rebuilds it, though, so a different state object passed
                    // alongside the same prefs keeps the older action.
                    rememberedLanguage = WelcomeDismissAction(prefs, languageState, 1)
                    composer.updateRememberedValue(rememberedLanguage)
                }
                val onLanguage = rememberedLanguage as () -> Unit
                composer.endReplaceGroup()
                composer.call { showWelcome(showLanguage, onDismiss, onLanguage) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }

            1 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                // Skips only when bit 0 of the flags is clear, bit 4 is set and the composer
                // allows skipping. For example, flags 16 give 16 & 0x11 = 16 and skip, while flags
                // 17 give 17 and force a full recomposition.
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-333410859, intValue, -1,
                            "com.sytetor.untime.ui.FacultyCard.<anonymous> (GroupPicker.kt:195)")
                    }
                    val modifier = Modifier
                    // The row is at least 78 dp tall and has no maximum, so a two-line name can
                    // make it taller.
                    val modifierHeight = modifier.fillMaxWidth(1.0f).heightIn(78.dp, Dp.Unspecified)
                    val horizontalPadding = 14f
                    // Applies 14 dp on the left and right and 11 dp on the top and bottom. The
                    // same 14 is reused below as the gap after the icon.
                    val paddedModifier = modifierHeight.padding(horizontalPadding.dp, 11.dp)
                    val verticalAlignment = Alignment.CenterVertically
                    val faculty = firstCapture as Faculty
                    val colors = secondCapture as ColorScheme
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    // Resolves the modifier chain against this composer before it is stored on the
                    // node with SetModifier.
                    val materializedModifier = composer.materialize(paddedModifier)
                    val nodeCtor = ComposeUiNode.Constructor
                    // Rejects a composer without an applier before any node is created or reused.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // New nodes are created only while inserting. On recomposition the existing
                    // node at this position is reused, so its properties must be set again below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = composer
                    // The measure policy and resolved composition locals are applied to the node.
                    // Updater.set only reapplies a value when it differs from the remembered one.
                    Updater<ComposeUiNode>(updater).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(updater).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // value remembered in the next slot. Reused nodes with an unchanged key
                    // therefore skip the apply.
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(updater).set(materializedModifier, ComposeUiNode.SetModifier)
                    // The icon is 56 dp square and is followed by a spacer as wide as the side
                    // padding. On a 360 dp wide card this leaves 360 − 14 − 14 − 56 − 14 = 262 dp
                    // for the name.
                    composer.call { FacultyIcon(faculty, modifier.size(56.dp)) }
                    composer.call { Spacer(modifier.width(horizontalPadding.dp)) }
                    val facultyName = faculty.name
                    val fontSize = 15.sp
                    val lineHeight = 19.sp
                    val fontWeight = FontWeight.Medium
                    val textColorVar = colors.onSurface
                    if (!(1.0f > 0.0f)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The weight element with fill set to true gives the name all remaining row
                    // width. Names longer than two lines end in an ellipsis instead of pushing the
                    // row wider.
                    composer.call { Text(facultyName, LayoutWeightElement(1.0f, true), color = textColorVar, fontSize = fontSize, fontWeight = fontWeight,
                        lineHeight = lineHeight, overflow = TextOverflow.Ellipsis, maxLines = 2) }
                    // Closes the row node opened by startReusableNode. It must run on every
                    // non-skipped path, or the node tree would be left unbalanced.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                Unit
            }

            2 -> {
                // Here p1 is the content lambda that the caller wants placed inside the box, not a
                // scope.
                val onEvent = p1 as Function2<Composer, Int, Unit>
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()

                // When the caller has not yet set the content lambda's bits (1 to 2), this branch
                // fills them in: 4 if the lambda instance changed, otherwise 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changedInstance(onEvent)) 4 else 2)
                }
                // Skips when bits 0 and 1 give the "unchanged" pattern and bit 4 is set. For
                // example, incoming flags 16 with an unchanged lambda become 18, and 18 & 0x13 =
                // 18 skips. A changed lambda gives 20, and 20 & 0x13 = 16, so the body recomposes.
                if ((intValue and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(289000697, intValue, -1,
                            "com.sytetor.untime.ui.PickerSearchField.<anonymous>.<anonymous>.<anonymous> (GroupPicker.kt:333)")
                    }
                    // The query and placeholder arrive as the two captures and must both be
                    // Strings. An empty query is what shows the placeholder.
                    val searchQuery = firstCapture as String
                    val searchPlaceholder = secondCapture as String
                    // Uses a top-start box policy, so the placeholder and the content lambda both
                    // start at the box's top-left corner.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(Modifier)
                    val nodeCtor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = composer
                    Updater<ComposeUiNode>(updater).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(updater).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(updater).set(materializedModifier, ComposeUiNode.SetModifier)
                    // The replace group wraps the conditional placeholder. This gives the slot
                    // table a consistent group whether or not the Text is emitted.
                    composer.startReplaceGroup(-339525013)
                    if (searchQuery.isEmpty()) {
                        if (isTraceInProgress()) {
                            traceEventStart(-942794935, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)")
                        }
                        // Reads typography and the color scheme straight from their composition
                        // locals, the same values the MaterialTheme getters named in the trace
                        // labels return.
                        val typography = composer.consume(LocalTypography)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                        val textStyle = typography.bodyLarge
                        if (isTraceInProgress()) {
                            traceEventStart(-561618718, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
                        }
                        val colorScheme = composer.consume(LocalColorScheme)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                        // The placeholder uses the bodyLarge style and the onSurfaceVariant color,
                        // and it is limited to one ellipsized line.
                        composer.call { Text(searchPlaceholder, color = colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1,
                            style = textStyle) }
                    }
                    composer.endReplaceGroup()
                    // Keeps only bits 1 to 3, which are the content lambda's own change bits.
                    // Flags 18 pass 2 and flags 20 pass 4, so the lambda can skip on its own when
                    // it has not changed.
                    val searchTextField = intValue and 0xe
                    // The content is composed after the placeholder, so in the box it is laid out
                    // and drawn over the placeholder text.
                    onEvent.invoke(composer, searchTextField)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                Unit
            }

            3 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                // Uses the same skip rule as the faculty card: bit 0 clear, bit 4 set and the
                // composer skipping.
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(-1792111966, intValue, -1,
                            "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:203)")
                    }
                    val rowModifier = Modifier.fillMaxWidth(1.0f)
                    val verticalAlignment = Alignment.CenterVertically
                    // The view model supplies the current timetable. The MutableState is handed to
                    // the button's click action.
                    val settingsViewModel = firstCapture as SettingsViewModel
                    val showPicker = secondCapture as MutableState<*>
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(rowModifier)
                    val nodeCtor = ComposeUiNode.Constructor
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = composer
                    Updater<ComposeUiNode>(updater).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(updater).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(updater).set(materializedModifier, ComposeUiNode.SetModifier)
                    // A null timetable leaves the group name null, which selects the fallback
                    // string below.
                    val timetable = settingsViewModel.timetable()
                    val group = if (timetable != null) timetable.name else null
                    // The string resource is read only when no group name exists. The replace
                    // group keeps the slot layout valid in both cases.
                    composer.startReplaceGroup(175648789)
                    val groupName = group ?: composer.value { stringResource(R.string.group_not_selected) }
                    composer.endReplaceGroup()
                    val fontWeight = FontWeight.SemiBold
                    val fontSize = 18.sp
                    if (!(1.0f > 0.0f)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The group name takes all the width the button leaves, which pushes the
                    // button to the row's end.
                    composer.call { Text(groupName, LayoutWeightElement(1.0f, true), fontSize = fontSize, fontWeight = fontWeight) }
                    composer.startReplaceGroup(175656783)
                    var rememberedClick = composer.rememberedValue()
                    // There is no changed check here, so the setter is built once, on the first
                    // composition when the slot is Composer.Empty. From then on every
                    // recomposition reuses it together with the state object it captured first.
                    if (rememberedClick == Composer.Empty) {
                        rememberedClick = StateSetterAction(19, showPicker)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val clickAction = rememberedClick as () -> Unit
                    composer.endReplaceGroup()
                    // The button's content comes from a shared lambda held on SettingsLambdas. It
                    // is invoked with the button's row scope, the current composer and flags 0.
                    composer.call { FilledTonalButton(clickAction,
                        ) { SettingsLambdas.changeTonalButtonAlt.invoke(this, currentComposer, 0) } }
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                Unit
            }

            4 -> {
                p1 as AnimatedVisibilityScope
                // Like kind 0, this branch runs without a skip check on every invoke.
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                if (isTraceInProgress()) {
                    traceEventStart(-1437653170, intValue, -1,
                        "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:294)")
                }
                val spacing = 6f
                val modifier = Modifier
                // The 6 dp value is used twice: as top padding above the label and as the spacer
                // height below it.
                val columnModifier = modifier.padding(top = spacing.dp)
                val availableUpdate = secondCapture as MutableState<*>
                // The secondary constructor swaps its arguments. firstCapture holds the phone-time
                // state and secondCapture holds the update state, so code that builds a kind-4
                // object through the primary constructor must use the same order.
                val phoneTimeState: State<*> = firstCapture as MutableState<*>
                // The outer column node is opened first and stays open while the inner row node is
                // built inside it.
                val columnMeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val currentCompositeKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val materializedColumn = composer.materialize(columnModifier)
                val nodeCtor = ComposeUiNode.Constructor
                if (composer.applier == null) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeCtor)
                } else {
                    composer.useNode()
                }
                val updater = composer
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<ComposeUiNode>(updater).set(columnMeasurePolicy, setMeasurePolicy)
                val setCompositionLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(updater).set(currentCompositionLocalMap, setCompositionLocalMap)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                    composer.updateRememberedValue(currentCompositeKeyHash)
                    composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<ComposeUiNode>(updater).set(materializedColumn, setModifier)
                val notificationTime = composer.value { stringResource(R.string.notification_time) }
                val fontSize = 12.sp
                composer.call { Text(notificationTime, color = mutedTextColor(), fontSize = fontSize) }
                composer.call { Spacer(modifier.height(spacing.dp)) }
                val rowModifier = modifier.fillMaxWidth(1.0f)
                val cornerRadius = 12f
                // The clip comes before the background, so the 12 dp rounded shape trims the
                // rectangular fill.
                val backgroundModifier = rowModifier.clip(RoundedCornerShape(cornerRadius.dp)).background(
                    composer.value { MaterialTheme.colorScheme.background }, RectangleShape)
                val border = BorderStroke(1.dp, composer.value { MaterialTheme.colorScheme.outlineVariant })
                val shape = RoundedCornerShape(cornerRadius.dp)
                val borderWidth = border.width
                val borderBrush = border.brush
                // The border is drawn as a 1 dp outlineVariant stroke, using the same 12 dp
                // rounded shape as the clip.
                val borderedModifier = backgroundModifier.then(BorderModifierNodeElement(borderWidth, borderBrush, shape))
                composer.startReplaceGroup(76912360)
                var rememberedClick = composer.rememberedValue()
                // Like the group row's button, this setter is created once, on the first
                // composition when the slot is Composer.Empty, and is reused afterwards.
                if (rememberedClick == Composer.Empty) {
                    rememberedClick = StateSetterAction(20, availableUpdate)
                    composer.updateRememberedValue(rememberedClick)
                }
                val clickAction = rememberedClick as () -> Unit
                composer.endReplaceGroup()
                // Clickable is placed after the clip, so its press indication stays within the
                // rounded corners. The padding that follows sits inside the touch area: 14 dp on
                // the sides and 12 dp (the corner radius value) on the top and bottom.
                val clickableRow = borderedModifier.clickable(onClick = clickAction)
                    .padding(14.dp, cornerRadius.dp)
                val verticalAlignment = Alignment.CenterVertically
                val rowMeasurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
                val rowCompositeKeyHash = composer.compoundKeyHash
                val rowCompositionLocalMap = composer.currentCompositionLocalMap
                // The inner row reuses the node constructor and the setter objects taken for the
                // column. Only its own policy, locals, key hash and modifier differ.
                val materializedRow = composer.materialize(clickableRow)
                if (composer.applier == null) {
                    invalidApplier()
                }
                // The row node is nested inside the still-open column, so the order of node starts
                // and ends matters here.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeCtor)
                } else {
                    composer.useNode()
                }
                val rowUpdater = composer
                Updater<ComposeUiNode>(rowUpdater).set(rowMeasurePolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(rowUpdater).set(rowCompositionLocalMap, setCompositionLocalMap)
                if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowCompositeKeyHash) {
                    composer.updateRememberedValue(rowCompositeKeyHash)
                    composer.apply(rowCompositeKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(rowUpdater).set(materializedRow, setModifier)
                // The icon is 18 dp and tinted with the primary color, and a 10 dp spacer follows
                // it.
                val timeIcon = NotificationIcons.notificationTimeIcon()
                val colorValue = composer.value { MaterialTheme.colorScheme.primary }
                composer.call { Icon(timeIcon, null, modifier.size(18.dp), colorValue) }
                composer.call { Spacer(modifier.width(10.dp)) }
                // Reading the state's value during composition ties this scope to that state, so a
                // new time recomposes the block. The value must be a String, or the cast throws.
                val phoneTimeValue = phoneTimeState.value as String
                val timeFontSize = 18.sp
                val fontWeight = FontWeight.Bold
                if (!(1.0f > 0.0f)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // The time text takes the remaining row width. This pushes the small muted
                // phone-time label to the right edge.
                composer.call { Text(phoneTimeValue, LayoutWeightElement(1.0f, true), fontSize = timeFontSize, fontWeight = fontWeight) }
                composer.call { Text(stringResource(R.string.phone_time), color = mutedTextColor(),
                    fontSize = 12.sp) }
                // The first endNode closes the inner row and the second closes the outer column.
                // Swapping or dropping either one would unbalance the node tree.
                composer.endNode()
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }

            else -> {
                // The casts are done before the skip check, so a wrong capture type fails even on
                // a call that would otherwise skip.
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                val haptic = secondCapture as HapticFeedback
                val context = firstCapture as Context

                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(435574589, intValue, -1,
                            "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:353)")
                    }
                    val userAgreementTitle = composer.value { stringResource(R.string.user_agreement) }
                    val userAgreementIcon = AppHelpers.agreementIcon()
                    composer.startReplaceGroup(766051568)
                    // The link action is rebuilt whenever the Context instance changes, so it
                    // never keeps an older context.
                    val userAgreementChanged = composer.changedInstance(context)
                    var rememberedLinkAction = composer.rememberedValue()
                    if (userAgreementChanged || rememberedLinkAction == Composer.Empty) {
                        rememberedLinkAction = LinkOpenAction(context, 1)
                        composer.updateRememberedValue(rememberedLinkAction)
                    }
                    val userAgreementAction = rememberedLinkAction as () -> Unit
                    composer.endReplaceGroup()
                    // The haptic wrapper is built anew on every recomposition around the
                    // remembered link action. Only the inner action keeps its identity between
                    // compositions.
                    composer.call {
                    SettingsUtils.settingsItem(userAgreementTitle, userAgreementIcon,
                        ActionThenRun(haptic, userAgreementAction, 7) as () -> Unit) }
                    // A divider separates the user agreement item from the privacy policy item.
                    composer.call { SettingsUtils.settingsDivider() }
                    val privacyPolicyTitle = composer.value { stringResource(R.string.privacy_policy) }
                    // The shield vector is built only while the shared cached field is null. After
                    // that, every composition of this branch reuses the same ImageVector.
                    var shieldIcon = MessageBubble.cachedShieldIcon
                    if (shieldIcon == null) {
                        // Defines a 24 by 24 dp icon on a 24 by 24 unit viewport, so one path unit
                        // equals one dp.
                        val vectorBuilder = ImageVector.Builder("Shield", 24.dp, 24.dp, 24.0f, 24.0f)
                        val clearBrush = SolidColor(Color(0))
                        val blackBrush = SolidColor(Color(4278190080L))
                        val pathBuilder = ArrayList<Any>(32)
                        // The outline starts at the bottom center (12, 22). It curves up the right
                        // side, runs straight up to y 5, meets in a point at the top center, comes
                        // down the left side to y 12, and curves back to the start.
                        pathBuilder.add(PathNode.MoveTo(12.0f, 22.0f))
                        pathBuilder.add(PathNode.RelativeReflectiveCurveTo(8.0f, -4.0f, 8.0f, -10.0f))
                        pathBuilder.add(PathNode.VerticalTo(5.0f))
                        pathBuilder.add(PathNode.RelativeLineTo(-8.0f, -3.0f))
                        pathBuilder.add(PathNode.RelativeLineTo(-8.0f, 3.0f))
                        pathBuilder.add(PathNode.RelativeVerticalTo(7.0f))
                        pathBuilder.add(PathNode.RelativeCurveTo(0.0f, 6.0f, 8.0f, 10.0f, 8.0f, 10.0f))
                        pathBuilder.add(PathNode.Close)
                        // Only the outline is stroked: 2 units wide with round caps and joins. The
                        // fill uses the separate fill brush.
                        vectorBuilder.addPath(pathBuilder as List<PathNode>, fill = clearBrush, stroke = blackBrush, strokeLineWidth = 2f,
                            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round)
                        shieldIcon = vectorBuilder.build()
                        // The icon is stored in the shared field so that later compositions, and
                        // any other code reading that field, get this same instance.
                        MessageBubble.cachedShieldIcon = shieldIcon
                    }
                    composer.startReplaceGroup(766056594)
                    // The privacy link has its own keyed group and slot, separate from the user
                    // agreement action, even though both depend on the same context.
                    val privacyPolicyChanged = composer.changedInstance(context)
                    var rememberedPrivacyLinkAction = composer.rememberedValue()
                    if (privacyPolicyChanged || rememberedPrivacyLinkAction == Composer.Empty) {
                        rememberedPrivacyLinkAction = LinkOpenAction(context, 2)
                        composer.updateRememberedValue(rememberedPrivacyLinkAction)
                    }
                    val privacyPolicyAction = rememberedPrivacyLinkAction as () -> Unit
                    composer.endReplaceGroup()
                    composer.call {
                    // This item uses the same haptic wrapper pattern as the first, with the
                    // privacy action and the cached shield icon.
                    SettingsUtils.settingsItem(privacyPolicyTitle, shieldIcon,
                        ActionThenRun(haptic, privacyPolicyAction, 7) as () -> Unit) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                Unit
            }
        }
    }
}

// The decompiled names of the members read above.
private fun SettingsViewModel.timetable() = getTimetable()

/**
 * Supplies the icon for the user agreement item by delegating to fileTextIcon on AppHelpers.
 */
private fun AppHelpers.agreementIcon(): ImageVector = fileTextIcon()

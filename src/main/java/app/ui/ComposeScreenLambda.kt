/*
 * Renders several small composable bodies through one Function2<Composer, Int, Unit> object.
 * caseIndex picks the body, and the two captured values are cast to whatever type that body
 * expects. Each body checks the changed bits so it can skip when nothing changed, and wraps its
 * work in an optional trace event. It then emits UI straight through the Composer: a layout node
 * is created or reused, its measure policy, locals, key hash and modifier are set through Updater,
 * and its children are emitted before endNode. Callbacks handed to children are cached in the slot
 * table inside replace groups, so the same object survives recomposition. Every start call must be
 * matched by its end call on every path, or the slot table falls out of step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.gravitek.untime.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.call
import app.compose.columnMeasurePolicy
import app.compose.rowMeasurePolicy
import app.compose.value
import app.ui.IntStateSetter as StateSetter
import app.ui.StateSetterAction as ClickHandler
import app.ui.ViewModeAction as ViewModeSelect

/**
 * Composable lambda bodies of several screens, selected by [caseIndex].
 */
class ComposeScreenLambda(
    val caseIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Invoked by the runtime with changed, the change bitmask for this call. Each branch casts
     * capturedFirst and capturedSecond to its own types, so an instance built with the wrong
     * values for its caseIndex throws ClassCastException on first composition. In every branch,
     * the low two bits of changed equal to 2, together with composer.skipping, mean the runtime
     * allows this body to be skipped. In that case only skipToGroupEnd runs, and nothing below it,
     * including tracing.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalComposeApi::class)
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only 0 to 7 have their own branches, so any other caseIndex, negative values included,
        // runs the final else body.
        when (caseIndex) {
            0 -> {
                // Worked example: changed = 2 with skipping true skips the body. changed = 0, 1 or
                // 3, or skipping false, always runs it.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Tracing is checked twice, before and after the body, so the start and end
                    // events stay paired. An exception thrown from the body leaves the start event
                    // without its end.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1806423189, changed, -1,
                            "com.example.untime.ui.AnimatedFullScreen.<anonymous>.<anonymous>.<anonymous> (AnimateScreen.kt:81)",
                        )
                    }
                    // capturedFirst is called as a three-argument function with the action, the
                    // composer and a changed value of 0. Passing 0 means the inner content gets no
                    // unchanged hints from this call and decides skipping on its own.
                    val content = capturedFirst as Function3<Any?, Any?, Any?, Any?>
                    val action = capturedSecond as Function0<*>
                    content.invoke(action, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            1 -> {
                // Read before the skip check because every callback built below captures this same
                // state object, which holds the list of DetailNode entries.
                val activeScreen = capturedSecond as MutableState<List<DetailNode>>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1502208216, changed, -1,
                            "com.example.untime.ui.HomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:121)",
                        )
                    }
                    // The node's screen picks one of three branches. Each branch runs inside its
                    // own replace group, so switching from one screen kind to another replaces the
                    // old slots rather than reading them as the wrong shape.
                    val currentScreen = (capturedFirst as DetailNode).screen
                    if (currentScreen is LessonInfo) {
                        // The outer group spans the whole branch and is closed at the end of it.
                        // Each remembered callback gets its own inner group, started and ended
                        // around the lookup.
                        composer.startReplaceGroup(-366065947)
                        val lesson = currentScreen.lesson
                        composer.startReplaceGroup(-366062962)
                        // The slot is read, and a new ScreenPopAction is stored only while the
                        // slot holds Composer.Empty. No input is compared, so the first object
                        // built is reused for as long as this group stays in the composition.
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
                            dismiss = ScreenPopAction(0, activeScreen)
                            composer.updateRememberedValue(dismiss)
                        }
                        composer.endReplaceGroup()
                        val dismissAction = dismiss as Function0<*>
                        composer.startReplaceGroup(-366061335)
                        // changedInstance compares currentScreen by identity. A different
                        // LessonInfo instance therefore rebuilds the StateUpdater so it captures
                        // the new screen, while the same instance keeps the cached one.
                        val firstChanged = composer.changedInstance(currentScreen)
                        var firstLink = composer.rememberedValue()
                        if (firstChanged || firstLink === Composer.Empty) {
                            firstLink = StateUpdater(currentScreen, activeScreen, 0)
                            composer.updateRememberedValue(firstLink)
                        }
                        val firstLinkAction = firstLink as Function0<*>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-366057914)
                        // Same pattern as the first link. The two StateUpdater objects differ only
                        // in their last argument, 0 here versus 1.
                        val secondChanged = composer.changedInstance(currentScreen)
                        var secondLink = composer.rememberedValue()
                        if (secondChanged || secondLink === Composer.Empty) {
                            secondLink = StateUpdater(currentScreen, activeScreen, 1)
                            composer.updateRememberedValue(secondLink)
                        }
                        val secondLinkAction = secondLink as Function0<*>
                        composer.endReplaceGroup()
                        // The three cached callbacks are cast to () -> Unit and passed, together
                        // with the lesson, to LessonDetails.screen. The inner replace group was
                        // already closed before this call, so only the branch group is still open.
                        composer.call { LessonDetails.screen(lesson, dismissAction as () -> Unit, firstLinkAction as () -> Unit, secondLinkAction as () -> Unit) }
                        composer.endReplaceGroup()
                    } else if (currentScreen is Professor) {
                        // For a Professor, the id and the raw name go directly to
                        // RemoteScheduleHost with the PROFESSOR kind. No string resource is used
                        // for the title here, unlike the Audience branch.
                        composer.startReplaceGroup(-366053166)
                        val kind = ScheduleKind.PROFESSOR
                        val id = currentScreen.id
                        val title = currentScreen.name
                        composer.startReplaceGroup(-366048626)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
                            dismiss = ScreenPopAction(1, activeScreen)
                            composer.updateRememberedValue(dismiss)
                        }
                        composer.endReplaceGroup()
                        val dismissAction = dismiss as Function0<*>
                        composer.startReplaceGroup(-366046962)
                        // The open callback is remembered once without keys, like dismiss, and is
                        // passed on as a function taking a LessonKey. This branch builds it with
                        // index 3; the Audience branch uses 4.
                        var open = composer.rememberedValue()
                        if (open === Composer.Empty) {
                            open = ScreenOpenAction(3, activeScreen)
                            composer.updateRememberedValue(open)
                        }
                        val openAction = open as Function1<*, *>
                        composer.endReplaceGroup()
                        composer.call { RemoteScheduleHost(kind, id, title, dismissAction as () -> Unit, openAction as (LessonKey) -> Unit) }
                        composer.endReplaceGroup()
                    } else {
                        // Any screen that is neither LessonInfo, Professor nor Audience records an
                        // empty replace group and then throws NoWhenBranchMatchedException, which
                        // fails this composition.
                        if (currentScreen !is Audience) {
                            composer.startReplaceGroup(-366067793)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(-366042922)
                        val kind = ScheduleKind.AUDIENCE
                        // The title is the audience_title resource formatted with the audience
                        // name as its only argument. requireNoNulls throws
                        // IllegalArgumentException if the name is null. A name of "101" is
                        // substituted as the first format argument.
                        val formatArgs = arrayOfNulls<Any>(1)
                        val id = currentScreen.id
                        formatArgs[0] = currentScreen.name
                        val title = composer.value { stringResource(R.string.audience_title, *formatArgs.requireNoNulls()) }
                        composer.startReplaceGroup(-366036274)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
                            // The Audience branch uses its own action indices: 2 for pop and 4 for
                            // open. The professor branch uses 1 and 3.
                            dismiss = ScreenPopAction(2, activeScreen)
                            composer.updateRememberedValue(dismiss)
                        }
                        composer.endReplaceGroup()
                        val dismissAction = dismiss as Function0<*>
                        composer.startReplaceGroup(-366034610)
                        var open = composer.rememberedValue()
                        if (open === Composer.Empty) {
                            open = ScreenOpenAction(4, activeScreen)
                            composer.updateRememberedValue(open)
                        }
                        val openAction = open as Function1<*, *>
                        composer.endReplaceGroup()
                        composer.call { RemoteScheduleHost(kind, id, title, dismissAction as () -> Unit, openAction as (LessonKey) -> Unit) }
                        composer.endReplaceGroup()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            374006855, changed, -1,
                            "com.example.untime.ui.ViewModeSegmented.<anonymous> (HomeScreen.kt:528)",
                        )
                    }
                    // Builds a row padded by 2.dp with Start arrangement and Top alignment, which
                    // holds two segments, list first and grid second.
                    val modifier = Modifier.padding(2.dp)
                    val viewMode = capturedFirst as ViewMode
                    val onViewModeChange = capturedSecond as Function1<*, *>
                    val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
                    // The key hash and locals are read before the node is created, so they
                    // describe this call site. materialize resolves any composed modifiers against
                    // this composer.
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emitting a layout node needs an Applier. invalidApplier fails composition
                    // when the composer's applier does not qualify.
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // startReusableNode pairs with the endNode after the two segments. When
                    // inserting, a new node is created from the constructor; otherwise the
                    // existing node at this position is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    // Updater.set applies a value only when inserting or when it differs from the
                    // previous one, so an unchanged measure policy or locals map is not reapplied.
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The same compare-then-apply pattern as Updater.set, written out by hand: the
                    // key hash is stored in the slot and pushed to the node only on insert or when
                    // it changes.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    val listMode = ViewMode.AsList
                    val listIcon = listMode.icon
                    val listLabel = composer.value { stringResource(listMode.label) }
                    // The segment is selected by equality with the captured mode. For example,
                    // viewMode = AsGrid gives listSelected false and gridSelected true.
                    val listSelected = viewMode == listMode
                    composer.startReplaceGroup(-190513277)
                    // composer.changed compares onViewModeChange by equality. A new callback
                    // rebuilds ViewModeSelect(1, …), so a click reaches the latest callback; an
                    // equal one keeps the cached object.
                    val listChanged = composer.changed(onViewModeChange)
                    var listClick = composer.rememberedValue()
                    if (listChanged || listClick === Composer.Empty) {
                        listClick = ViewModeSelect(1, onViewModeChange)
                        composer.updateRememberedValue(listClick)
                    }
                    val listClickAction = listClick as Function0<*>
                    composer.endReplaceGroup()
                    composer.call { ViewModeSegment(listIcon, listLabel, listSelected, listClickAction as () -> Unit) }
                    val gridMode = ViewMode.AsGrid
                    val gridIcon = gridMode.icon
                    val gridLabel = composer.value { stringResource(gridMode.label) }
                    val gridSelected = viewMode == gridMode
                    composer.startReplaceGroup(-190508157)
                    // Same check for the grid segment, whose action is built with index 2 instead
                    // of 1.
                    val gridChanged = composer.changed(onViewModeChange)
                    var gridClick = composer.rememberedValue()
                    if (gridChanged || gridClick === Composer.Empty) {
                        gridClick = ViewModeSelect(2, onViewModeChange)
                        composer.updateRememberedValue(gridClick)
                    }
                    val gridClickAction = gridClick as Function0<*>
                    composer.endReplaceGroup()
                    composer.call { ViewModeSegment(gridIcon, gridLabel, gridSelected, gridClickAction as () -> Unit) }
                    // Closes the row node opened by startReusableNode, after both ViewModeSegment
                    // children were emitted into it.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -152912579, changed, -1,
                            "com.example.untime.ui.StatusCard.<anonymous> (LessonCard.kt:85)",
                        )
                    }
                    // The column is padded 16.dp horizontally and 12.dp vertically, and stacks
                    // with Top arrangement and Start alignment.
                    val horizontalPadding = 16f
                    val verticalPadding = 12f
                    val modifierCompanion = Modifier
                    val modifier = modifierCompanion.padding(horizontalPadding.dp, verticalPadding.dp)
                    val title = capturedFirst as String
                    val body = capturedSecond as String
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    // The title uses the titleSmall style with its weight overridden to SemiBold
                    // and the onSurface color, all read from MaterialTheme.
                    val titleStyle = composer.value { MaterialTheme.typography.titleSmall }
                    val titleWeight = FontWeight.SemiBold
                    composer.call { Text(
                        title, color = MaterialTheme.colorScheme.onSurface, fontWeight = titleWeight,
                        style = titleStyle,
                    )
                    }
                    // The optional body sits in a replace group so the slot layout stays aligned
                    // whether or not the body is shown. A body of "" or "   " is blank, so only
                    // the title is emitted.
                    composer.startReplaceGroup(-1732678948)
                    if (!body.isBlank()) {
                        val bodyStyle = composer.value { MaterialTheme.typography.bodySmall }
                        val bodyColor = composer.value { MaterialTheme.colorScheme.onSurfaceVariant }
                        // When present, the body gets 2.dp of top padding, the bodySmall style and
                        // the onSurfaceVariant color.
                        composer.call { Text(
                            body, modifierCompanion.padding(top = 2.dp),
                            bodyColor, style = bodyStyle,
                        )
                        }
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            503355156, changed, -1,
                            "com.example.untime.ui.WheelTimePicker.<anonymous> (SettingsScreen.kt:643)",
                        )
                    }
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val arrangement = Arrangement.spacedBy(12.dp)
                    // The two captured MutableIntState values hold the hour and minute shown by
                    // the two wheels.
                    val hourPicker = capturedFirst as MutableIntState
                    val minutePicker = capturedSecond as MutableIntState
                    // The row fills the available width and spaces its two wheels 12.dp apart.
                    val measurePolicy = rowMeasurePolicy(arrangement, Alignment.Top, composer, 6)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    val hoursLabel = composer.value { stringResource(R.string.time_hours) }
                    // intValue is read during composition, so a write to either state recomposes
                    // this body and the wheel receives the new value.
                    val hours = hourPicker.intValue
                    composer.startReplaceGroup(347203871)
                    // The setter is remembered once without keys and holds the captured hour
                    // state. Its second argument, 0, is what distinguishes it from the minute
                    // setter built with 1.
                    var hourSetter = composer.rememberedValue()
                    if (hourSetter === Composer.Empty) {
                        hourSetter = StateSetter(hourPicker, 0)
                        composer.updateRememberedValue(hourSetter)
                    }
                    val onHourChange = hourSetter as Function1<*, *>
                    composer.endReplaceGroup()
                    // The wheels differ in their second argument: 23 here and 59 for minutes.
                    composer.call { TimeWheel(hoursLabel, 23, hours, onHourChange as (Int) -> Unit) }
                    val minutesLabel = composer.value { stringResource(R.string.time_minutes) }
                    val minutes = minutePicker.intValue
                    composer.startReplaceGroup(347206881)
                    var minuteSetter = composer.rememberedValue()
                    if (minuteSetter === Composer.Empty) {
                        minuteSetter = StateSetter(minutePicker, 1)
                        composer.updateRememberedValue(minuteSetter)
                    }
                    val onMinuteChange = minuteSetter as Function1<*, *>
                    composer.endReplaceGroup()
                    composer.call { TimeWheel(minutesLabel, 59, minutes, onMinuteChange as (Int) -> Unit) }
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            5 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1128239808, changed, -1,
                            "com.example.untime.ui.BannedScreen.<anonymous>.<anonymous> (SupportScreen.kt:1023)",
                        )
                    }
                    // Renders one Text with 16.dp padding, 14.sp font size and centered alignment.
                    // The color comes from the captured ColorScheme, not from MaterialTheme, and
                    // capturedSecond is the text itself.
                    val padding = 16f
                    val modifier = Modifier.padding(padding.dp)
                    val fontSize = 14.sp
                    val color = (capturedFirst as ColorScheme).onErrorContainer
                    composer.call { Text(
                        capturedSecond as String, modifier, color = color, fontSize = fontSize, textAlign = TextAlign.Center,
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            6 -> {
                // Unit is the pointerInput key. Because it never changes, the pointer handler is
                // never restarted because of a key change.
                val unit = Unit
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            178649229, changed, -1,
                            "com.example.untime.ui.MessageBubble.<anonymous>.<anonymous> (SupportScreen.kt:658)",
                        )
                    }
                    composer.startReplaceGroup(-873984946)
                    // The scale state starts at 1.0f and is remembered once, so it survives
                    // recomposition of this body.
                    var scaleValue = composer.rememberedValue()
                    if (scaleValue === Composer.Empty) {
                        scaleValue = mutableStateOf(1.0f)
                        composer.updateRememberedValue(scaleValue)
                    }
                    val scale = scaleValue as MutableState<*>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-873983052)
                    // The offset state starts at Offset.Zero, and is remembered the same way as
                    // the scale.
                    var offsetValue = composer.rememberedValue()
                    if (offsetValue === Composer.Empty) {
                        offsetValue = mutableStateOf(Offset.Zero)
                        composer.updateRememberedValue(offsetValue)
                    }
                    val offset = offsetValue as MutableState<*>
                    composer.endReplaceGroup()
                    // The same fillMaxSize modifier is reused twice: once as the base of the
                    // container chain and once as the base of the image's graphicsLayer.
                    val fillMaxSize = Modifier.fillMaxSize()
                    val background = fillMaxSize.background(Color.Black, RectangleShape)
                    composer.startReplaceGroup(-873975814)
                    var handlerValue = composer.rememberedValue()
                    if (handlerValue === Composer.Empty) {
                        // Built once and given both states. Because it is cached without keys, the
                        // handler keeps the first scale and offset objects.
                        handlerValue = PointerInputLambda(0, scale, offset)
                        composer.updateRememberedValue(handlerValue)
                    }
                    val handler = handlerValue as PointerInputEventHandler
                    composer.endReplaceGroup()
                    // The modifier order matters: fillMaxSize, then the black rectangle
                    // background, then pointer input, then clickable. Changing this order changes
                    // which gestures each modifier sees.
                    val withPointerInput = background.pointerInput(unit, handler)
                    composer.startReplaceGroup(-873965503)
                    val tappedState = capturedFirst as MutableState<*>
                    var clickValue = composer.rememberedValue()
                    if (clickValue === Composer.Empty) {
                        // ClickHandler(23, tappedState) is cached once and becomes the container's
                        // onClick. tappedState is read from capturedFirst inside this same replace
                        // group.
                        clickValue = ClickHandler(23, tappedState)
                        composer.updateRememberedValue(clickValue)
                    }
                    val clickAction = clickValue as Function0<*>
                    composer.endReplaceGroup()
                    val clickable = withPointerInput.clickable(onClick = clickAction as () -> Unit)
                    val bitmap = capturedSecond as ImageBitmap
                    // A Box policy with TopStart alignment, whose false argument means child
                    // minimum constraints are not propagated.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(clickable)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    // The child Image reads scale.value and offset.value during composition, so
                    // every write to those states recomposes this body and rebuilds its
                    // graphicsLayer. With scale 2.0 and offset (10, -5), the image draws at double
                    // size, shifted 10 px right and 5 px up, and it is fitted inside the full-size
                    // box.
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    // Offset is packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits
                    composer.call { Image(
                        bitmap,
                        null,
                        fillMaxSize.graphicsLayer(
                            scaleX = (scale.value as Number).toFloat(),
                            scaleY = (scale.value as Number).toFloat(),
                            translationX = (offset.value as Offset).x,
                            translationY = (offset.value as Offset).y,
                        ),
                        contentScale = ContentScale.Fit,
                    )
                    }
                    // Closes the Box node opened by startReusableNode. The Image is its only
                    // child.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1829617518, changed, -1,
                            "com.example.untime.ui.FeatureContent.<anonymous>.<anonymous>.<anonymous> (WelcomeScreen.kt:433)",
                        )
                    }
                    // A Box with centered alignment around one Icon. The bare Modifier is
                    // materialized, so the box itself has no size or padding of its own.
                    val alignment = Alignment.Center
                    val feature = capturedFirst as WelcomeFeature
                    val colors = capturedSecond as ColorScheme
                    val measurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifierCompanion = Modifier
                    val materialized = composer.materialize(modifierCompanion)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    val icon = feature.icon
                    // The tint is the primary color from the captured ColorScheme. The icon is
                    // 44.dp and has no content description.
                    val tint = colors.primary
                    composer.call { Icon(icon, null, modifierCompanion.size(44.dp), tint) }
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            969949862, changed, -1,
                            "com.example.untime.ui.PrimaryAction.<anonymous> (WelcomeScreen.kt:553)",
                        )
                    }
                    // The row fills the available space and centers its children both horizontally
                    // and vertically. It holds a label, a spacer and an icon.
                    val fillMaxSize = Modifier.fillMaxSize()
                    val arrangement = Arrangement.Center
                    val verticalAlignment = Alignment.CenterVertically
                    val label = capturedFirst as String
                    val icon = capturedSecond as ImageVector
                    val measurePolicy = rowMeasurePolicy(arrangement, verticalAlignment, composer, 54)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(fillMaxSize)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    // A second trace pair nested inside the outer one surrounds the typography
                    // lookup. Both pairs must close in reverse order.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935, 0, -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)",
                        )
                    }
                    // LocalTypography is read directly from the composer, and titleMedium from it
                    // styles the label.
                    val typography = composer.consume(LocalTypography)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    val labelStyle = typography.titleMedium
                    // The label keeps the titleMedium style with its weight overridden to
                    // SemiBold.
                    composer.call { Text(
                        label, fontWeight = FontWeight.SemiBold, style = labelStyle,
                    )
                    }
                    val modifierCompanion = Modifier
                    // An 8.dp spacer separates the label from the trailing icon. The icon is
                    // 18.dp, has no content description and gets no tint argument.
                    composer.call { Spacer(Modifier.width(8.dp)) }
                    composer.call { Icon(icon, null, modifierCompanion.size(18.dp)) }
                    // Closes the row node after its three children.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}

package app.ui

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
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
import lessons.LessonDetails
import picker.WheelPicker
import schedule.ScheduleKind

/**
 * Composable lambda bodies of several screens, selected by [caseIndex].
 */
class ComposeScreenLambda(
    val caseIndex: Int,
    val capturedFirst: Any?,
    val capturedSecond: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * The captured values arrive as Any? and each branch casts them to the types its case expects.
     * Passing the wrong pair for a case throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each index selects one screen body. Any index outside 0..7 falls through to the last
        // branch instead of failing.
        when (caseIndex) {
            0 -> {
                // The body is skipped only when the caller's change flags allow it and the
                // composer reports that skipping is possible. Otherwise every step below re-runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each trace start is paired with the traceEventEnd at the end of the same
                    // branch, and both are guarded by the same check.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1806423189, changed, -1,
                            "com.example.untime.ui.AnimatedFullScreen.<anonymous>.<anonymous>.<anonymous> (AnimateScreen.kt:81)",
                        )
                    }
                    // The content lambda receives the action, the composer and 0 as its own change
                    // flags.
                    val content = capturedFirst as Function3<Any?, Any?, Any?, Any?>
                    val action = capturedSecond as Function0<*>
                    content.invoke(action, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            1 -> {
                // The cast happens before the skip check, so a wrong type fails even on a skipped
                // recomposition.
                val activeScreen = capturedSecond as MutableState<*>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1502208216, changed, -1,
                            "com.example.untime.ui.HomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:121)",
                        )
                    }
                    // capturedFirst must be a DetailNode. Its screen decides which of the three
                    // layouts below is emitted.
                    val currentScreen = (capturedFirst as DetailNode).screen
                    if (currentScreen is LessonInfo) {
                        // Each screen type opens its own replace group with a distinct key.
                        // Switching type therefore discards the previous branch's remembered
                        // actions instead of reusing them.
                        composer.startReplaceGroup(-366065947)
                        val lesson = currentScreen.lesson
                        composer.startReplaceGroup(-366062962)
                        // This action is remembered with no key, so it is built once and keeps the
                        // first activeScreen it saw.
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
                            dismiss = ScreenPopAction(0, activeScreen)
                            composer.updateRememberedValue(dismiss)
                        }
                        composer.endReplaceGroup()
                        val dismissAction = dismiss as Function0<*>
                        composer.startReplaceGroup(-366061335)
                        // This link is rebuilt whenever the screen instance changes, so it never
                        // acts on a lesson that is no longer shown.
                        val firstChanged = composer.changedInstance(currentScreen)
                        var firstLink = composer.rememberedValue()
                        if (firstChanged || firstLink === Composer.Empty) {
                            firstLink = StateUpdater(currentScreen, activeScreen, 0)
                            composer.updateRememberedValue(firstLink)
                        }
                        val firstLinkAction = firstLink as Function0<*>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-366057914)
                        // The second link sits in its own group and slot, so each link is cached
                        // and invalidated on its own.
                        val secondChanged = composer.changedInstance(currentScreen)
                        var secondLink = composer.rememberedValue()
                        if (secondChanged || secondLink === Composer.Empty) {
                            secondLink = StateUpdater(currentScreen, activeScreen, 1)
                            composer.updateRememberedValue(secondLink)
                        }
                        val secondLinkAction = secondLink as Function0<*>
                        composer.endReplaceGroup()
                        // The lesson view receives the lesson plus three actions: dismiss and the
                        // two links.
                        LessonDetails.screen(lesson, dismissAction, firstLinkAction, secondLinkAction, composer, 48)
                        composer.endReplaceGroup()
                    } else if (currentScreen is Professor) {
                        composer.startReplaceGroup(-366053166)
                        val kind = ScheduleKind.PROFESSOR
                        val id = currentScreen.id
                        val title = currentScreen.name
                        // Remembered once per group, like the lesson dismiss action. Index 1
                        // selects the professor variant.
                        composer.startReplaceGroup(-366048626)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
                            dismiss = ScreenPopAction(1, activeScreen)
                            composer.updateRememberedValue(dismiss)
                        }
                        composer.endReplaceGroup()
                        val dismissAction = dismiss as Function0<*>
                        composer.startReplaceGroup(-366046962)
                        var open = composer.rememberedValue()
                        if (open === Composer.Empty) {
                            // Professor uses open variant 3 and Audience uses 4. Swapping the
                            // indices would swap what each schedule opens.
                            open = ScreenOpenAction(3, activeScreen)
                            composer.updateRememberedValue(open)
                        }
                        val openAction = open as Function1<*, *>
                        composer.endReplaceGroup()
                        ScheduleActions.scheduleScreen(kind, id, title, dismissAction, openAction, composer, 27654)
                        composer.endReplaceGroup()
                    } else {
                        // Screens other than LessonInfo, Professor and Audience throw. The empty
                        // group is opened and closed first so the group structure stays balanced
                        // before the throw.
                        if (currentScreen !is Audience) {
                            composer.startReplaceGroup(-366067793)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        composer.startReplaceGroup(-366042922)
                        val kind = ScheduleKind.AUDIENCE
                        // The audience title comes from a format resource with one argument. The
                        // audience name fills position 0.
                        val formatArgs = arrayOfNulls<Any>(1)
                        val id = currentScreen.id
                        formatArgs[0] = currentScreen.name
                        val title = u3.e_2.m(formatArgs, composer, R.string.audience_title)
                        composer.startReplaceGroup(-366036274)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === Composer.Empty) {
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
                        ScheduleActions.scheduleScreen(kind, id, title, dismissAction, openAction, composer, 27654)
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
                    // Cases 2, 3, 4, 6, 7 and the last case emit one layout node. Each follows the
                    // same order: measure policy, key hash, locals, modifier, then children.
                    val modifier = androidx.compose.foundation.layout.b_2.h(s0.o_2.a, 2f)
                    val viewMode = capturedFirst as ViewMode
                    val onViewModeChange = capturedSecond as Function1<*, *>
                    val measurePolicy = z.n0_2.a(z.j.a, s0.c_2.q, composer, 0)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, modifier)
                    val constructor = q1.i.b
                    // The node is created only after the applier check has run.
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // On first composition a new node is created. On recomposition the existing
                    // node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    // The measure policy and composition locals are written before the key hash
                    // and the modifier, which keeps the same order as every other node in this
                    // class.
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    // The key hash is written only when inserting or when the stored value
                    // differs, which avoids redundant writes on recomposition.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    val listMode = ViewMode.AsList
                    val listIcon = listMode.icon
                    val listLabel = u3.e_2.l(listMode.label, 6, composer)
                    // A segment counts as selected only when its mode equals the current viewMode.
                    val listSelected = viewMode == listMode
                    composer.startReplaceGroup(-190513277)
                    // Both click handlers are rebuilt when onViewModeChange changes. Variant 1
                    // selects list mode and variant 2 selects grid mode.
                    val listChanged = composer.changed(onViewModeChange)
                    var listClick = composer.rememberedValue()
                    if (listChanged || listClick === Composer.Empty) {
                        listClick = ViewModeSelect(1, onViewModeChange)
                        composer.updateRememberedValue(listClick)
                    }
                    val listClickAction = listClick as Function0<*>
                    composer.endReplaceGroup()
                    ScheduleActions.viewModeSegment(6, composer, listIcon, listLabel, listClickAction, listSelected)
                    val gridMode = ViewMode.AsGrid
                    val gridIcon = gridMode.icon
                    val gridLabel = u3.e_2.l(gridMode.label, 6, composer)
                    val gridSelected = viewMode == gridMode
                    composer.startReplaceGroup(-190508157)
                    val gridChanged = composer.changed(onViewModeChange)
                    var gridClick = composer.rememberedValue()
                    if (gridChanged || gridClick === Composer.Empty) {
                        gridClick = ViewModeSelect(2, onViewModeChange)
                        composer.updateRememberedValue(gridClick)
                    }
                    val gridClickAction = gridClick as Function0<*>
                    composer.endReplaceGroup()
                    ScheduleActions.viewModeSegment(6, composer, gridIcon, gridLabel, gridClickAction, gridSelected)
                    // This closes the node opened by startReusableNode. Every emitted node needs
                    // exactly one endNode.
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
                    // The card has padding of 16 horizontally and 12 vertically.
                    val horizontalPadding = 16f
                    val verticalPadding = 12f
                    val modifierCompanion = s0.o_2.a
                    val modifier = androidx.compose.foundation.layout.b_2.i(modifierCompanion, horizontalPadding, verticalPadding)
                    val title = capturedFirst as String
                    val body = capturedSecond as String
                    val measurePolicy = z.q_2.a(z.j.c, s0.c_2.t, composer, 0)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, modifier)
                    val constructor = q1.i.b
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    val titleStyle = n0.t3_2.m(composer).i
                    val titleWeight = f2.s_2.n
                    n0.q4_2.b(
                        title, null, n0.t3_2.l(composer).q, 0L, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196608, 0, 65498,
                    )
                    // The optional body is wrapped in a group, so showing or hiding it does not
                    // shift the slots after it.
                    composer.startReplaceGroup(-1732678948)
                    // Body text is emitted only when eb.g_2.t0 returns false for it. Otherwise the
                    // card shows the title alone.
                    if (!eb.g_2.t0(body)) {
                        val bodyStyle = n0.t3_2.m(composer).l
                        val bodyColor = n0.t3_2.l(composer).s
                        // The body is offset by 2 from the top, and its top padding is the only
                        // value changed from the default.
                        n0.q4_2.b(
                            body, androidx.compose.foundation.layout.b_2.l(modifierCompanion, 0.0f, 2f, 0.0f, 0.0f, 13),
                            bodyColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 48, 0, 65528,
                        )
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
                    val modifier = androidx.compose.foundation.layout.c_2.c(s0.o_2.a, 1.0f)
                    val arrangement = z.j.g(12f)
                    // Both wheels write straight into these int states through the remembered
                    // setters.
                    val hourPicker = capturedFirst as MutableIntState
                    val minutePicker = capturedSecond as MutableIntState
                    val measurePolicy = z.n0_2.a(arrangement, s0.c_2.q, composer, 6)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, modifier)
                    val constructor = q1.i.b
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    val hoursLabel = u3.e_2.l(R.string.time_hours, 0, composer)
                    val hours = hourPicker.intValue
                    // Each setter is remembered once with no key, so it keeps the state instance
                    // captured on first composition.
                    composer.startReplaceGroup(347203871)
                    var hourSetter = composer.rememberedValue()
                    if (hourSetter === Composer.Empty) {
                        hourSetter = StateSetter(hourPicker, 0)
                        composer.updateRememberedValue(hourSetter)
                    }
                    val onHourChange = hourSetter as Function1<*, *>
                    composer.endReplaceGroup()
                    // The hour wheel is given an upper bound of 23.
                    WheelPicker.TimeWheel(hoursLabel, 23, hours, onHourChange, composer, 200070)
                    val minutesLabel = u3.e_2.l(R.string.time_minutes, 0, composer)
                    val minutes = minutePicker.intValue
                    composer.startReplaceGroup(347206881)
                    var minuteSetter = composer.rememberedValue()
                    if (minuteSetter === Composer.Empty) {
                        minuteSetter = StateSetter(minutePicker, 1)
                        composer.updateRememberedValue(minuteSetter)
                    }
                    val onMinuteChange = minuteSetter as Function1<*, *>
                    composer.endReplaceGroup()
                    // The minute wheel is given an upper bound of 59.
                    WheelPicker.TimeWheel(minutesLabel, 59, minutes, onMinuteChange, composer, 200070)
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
                    val padding = 16f
                    val modifier = androidx.compose.foundation.layout.b_2.h(s0.o_2.a, padding)
                    val fontSize = i5.v_2.z(14)
                    // The text color comes from the captured color scheme. Only the string and the
                    // color vary per call.
                    val color = (capturedFirst as n0.w0_2).z
                    n0.q4_2.b(
                        capturedSecond as String, modifier, color, fontSize, null, null, 0L, m2.k_2(3), 0L, 0, false,
                        0, 0, null, composer, 3120, 0, 130544,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            6 -> {
                // Unit is used as the pointer-input key. It never changes, so the gesture handler
                // is not restarted on recomposition.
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
                    var scaleValue = composer.rememberedValue()
                    if (scaleValue === Composer.Empty) {
                        // Scale starts at 1.0, which leaves the bitmap unscaled until a gesture
                        // changes it.
                        scaleValue = mutableStateOf(1.0f)
                        composer.updateRememberedValue(scaleValue)
                    }
                    val scale = scaleValue as MutableState<*>
                    var offsetValue = androidx.compose.runtime.b_2.j(composer, -873983052)
                    if (offsetValue === Composer.Empty) {
                        // The offset starts as packed 0L. Both halves are zero bits, so x = 0f and
                        // y = 0f.
                        offsetValue = mutableStateOf(y0.b_2(0L))
                        composer.updateRememberedValue(offsetValue)
                    }
                    val offset = offsetValue as MutableState<*>
                    composer.endReplaceGroup()
                    val fillMaxSize = androidx.compose.foundation.layout.c_2.c
                    val background = androidx.compose.foundation.a_2.b(fillMaxSize, z0.p_2.b, z0.f0_2.a)
                    composer.startReplaceGroup(-873975814)
                    // The gesture handler is remembered once and shares the scale and offset
                    // states that the graphics layer reads. Changes written by gestures show up on
                    // the next draw.
                    var handlerValue = composer.rememberedValue()
                    if (handlerValue === Composer.Empty) {
                        handlerValue = PointerInputLambda(0, scale, offset)
                        composer.updateRememberedValue(handlerValue)
                    }
                    val handler = handlerValue as PointerInputEventHandler
                    composer.endReplaceGroup()
                    // Pointer input is attached to the background modifier before clickable, so
                    // gestures are handled alongside clicks rather than replaced by them.
                    val withPointerInput = k1.e0_2.a(background, unit, handler)
                    composer.startReplaceGroup(-873965503)
                    // The click action is remembered once and keeps the first tappedState
                    // instance.
                    val tappedState = capturedFirst as MutableState<*>
                    var clickValue = composer.rememberedValue()
                    if (clickValue === Composer.Empty) {
                        clickValue = ClickHandler(23, tappedState)
                        composer.updateRememberedValue(clickValue)
                    }
                    val clickAction = clickValue as Function0<*>
                    composer.endReplaceGroup()
                    val clickable = androidx.compose.foundation.a_2.e(withPointerInput, false, null, clickAction, 7)
                    // capturedSecond must be the bitmap type. Any other value fails the cast here,
                    // after the state has already been remembered.
                    val bitmap = capturedSecond as z0.e_2
                    val measurePolicy = z.n_2.d(s0.c_2.h, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, clickable)
                    val constructor = q1.i.b
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    // Offset is packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits
                    a.a_2.s(
                        bitmap,
                        androidx.compose.ui.graphics.a_2.b(
                            fillMaxSize, (scale.value as Number).toFloat(),
                            (scale.value as Number).toFloat(), 0.0f,
                            Float.fromBits(((offset.value as y0.b_2).a shr 32).toInt()),
                            Float.fromBits(((offset.value as y0.b_2).a and 0xffffffffL).toInt()), 0.0f, 0.0f,
                            null, false, 131044,
                        ),
                        composer, 24624, 232,
                    )
                    // The scale value is applied to both axes, so zooming is always uniform.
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
                    val alignment = s0.c_2.l
                    // The icon comes from the feature and its tint from the captured color scheme.
                    val feature = capturedFirst as WelcomeFeature
                    val colors = capturedSecond as n0.w0_2
                    val measurePolicy = z.n_2.d(alignment, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val modifierCompanion = s0.o_2.a
                    val materialized = s0.a_2.c(composer, modifierCompanion)
                    val constructor = q1.i.b
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    val icon = feature.icon
                    val tint = colors.a
                    // The feature icon is drawn at size 44 with no content description.
                    n0.m1_2.b(icon, null, androidx.compose.foundation.layout.c_2.i(modifierCompanion, 44f), tint, composer, 432, 0)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // This branch also handles every unlisted index.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            969949862, changed, -1,
                            "com.example.untime.ui.PrimaryAction.<anonymous> (WelcomeScreen.kt:553)",
                        )
                    }
                    val fillMaxSize = androidx.compose.foundation.layout.c_2.c
                    val arrangement = z.j.d
                    val verticalAlignment = s0.c_2.r
                    val label = capturedFirst as String
                    val icon = capturedSecond as f1.e_2
                    val measurePolicy = z.n0_2.a(arrangement, verticalAlignment, composer, 54)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = s0.a_2.c(composer, fillMaxSize)
                    val constructor = q1.i.b
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.`constructor-impl`(composer)
                    Updater.`set-impl`(nodeComposer, measurePolicy, q1.i.e)
                    Updater.`set-impl`(nodeComposer, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, nodeComposer, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.`set-impl`(nodeComposer, materialized, q1.i.c)
                    // This is a nested trace pair around the typography read. It sits inside the
                    // outer pair and must close before the outer traceEventEnd.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935, 0, -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)",
                        )
                    }
                    // The typography is read from the current composition local, so it follows the
                    // nearest theme above this call.
                    val typography = composer.consume(n0.u4_2.a) as n0.t4_2
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    val labelStyle = typography.h
                    // The label uses the captured text and the typography's h style.
                    n0.q4_2.b(
                        label, null, 0L, 0L, f2.s_2.n, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 196608,
                        0, 65502,
                    )
                    val modifierCompanion = s0.o_2.a
                    // A gap of 8 separates the label from an 18-sized icon.
                    z.c_2.a(androidx.compose.foundation.layout.c_2.m(modifierCompanion, 8f), composer, 6)
                    n0.m1_2.b(icon, null, androidx.compose.foundation.layout.c_2.i(modifierCompanion, 18f), 0L, composer, 432, 8)
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }
}

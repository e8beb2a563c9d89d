package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.bubble.MessageBubble
import z9.Faculty
import app.executor.AppUiHelpers
import app.faculty.FacultyEmblem
import app.helpers.AppHelpers
import app.icons.NotificationIcons
import app.prefs.PrefAction
import app.settings.SettingsUtils
import app.viewmodel.SettingsViewModel
import com.gravitek.untime.R

/**
 * One Function3 serves several composable lambdas, and kind picks the branch. The meaning and type
 * of firstCapture and secondCapture depend on kind. Any kind outside 0 to 4 falls into the else
 * branch, so a wrong kind fails there with a ClassCastException, or runs the wrong UI if the
 * captures happen to fit.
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
     * p1 is the receiver scope, p2 the Composer and p3 the changed-flags Int. Each branch casts
     * them without checks, so a caller passing other types gets a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (kind) {
            // This branch has no skip check, so it runs on every invocation.
            0 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                val prefs = firstCapture as SharedPreferences

                // Trace start and end are both guarded by isTraceInProgress, so they pair up only
                // while tracing is on.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(165215249, intValue, -1,
                        "com.sytetor.untime.ui.App.<anonymous>.<anonymous>.<anonymous> (App.kt:245)")
                }
                // This is false when the key is absent.
                val showLanguage = prefs.getBoolean("welcome_show_language_v1", false)
                // Replace groups must open and close in pairs. Remembered slots are read in call
                // order, so moving or removing one shifts the slots that follow.
                composer.startReplaceGroup(-495295420)
                val prefsChanged = composer.changedInstance(prefs)
                var rememberedDismiss = composer.rememberedValue()
                // The action is rebuilt when a different prefs instance arrives or the slot is
                // still empty. Otherwise the remembered one is reused, so the action always
                // targets the current prefs.
                if (prefsChanged || rememberedDismiss == Composer.Empty) {
                    rememberedDismiss = PrefAction(prefs, 2)
                    composer.updateRememberedValue(rememberedDismiss)
                }
                val onDismiss = rememberedDismiss as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-495291260)
                val prefsChangedAgain = composer.changedInstance(prefs)
                val languageState = secondCapture as MutableState<*>
                var rememberedLanguage = composer.rememberedValue()
                // Same keying on prefs as above. The captured language state is not part of the
                // key.
                if (prefsChangedAgain || rememberedLanguage == Composer.Empty) {
                    rememberedLanguage = WelcomeDismissAction(prefs, languageState, 1)
                    composer.updateRememberedValue(rememberedLanguage)
                }
                val onLanguage = rememberedLanguage as () -> Unit
                composer.endReplaceGroup()
                showWelcome(showLanguage, onDismiss, onLanguage, composer, 0)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                Unit
            }

            1 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                // Skips only when bit 0 is clear, bit 4 is set and the composer is skipping. Any
                // other flag value recomposes the row.
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-333410859, intValue, -1,
                            "com.sytetor.untime.ui.FacultyCard.<anonymous> (GroupPicker.kt:195)")
                    }
                    val modifier = Modifier
                    val modifierHeight = androidx.compose.foundation.layout.c_2.e(
                        androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 78f, Float.NaN)
                    val horizontalPadding = 14f
                    val paddedModifier = androidx.compose.foundation.layout.b_2.i(modifierHeight, horizontalPadding, 11f)
                    val verticalAlignment = s0.c_2.r
                    val faculty = firstCapture as Faculty
                    val colors = secondCapture as n0.w0_2
                    val measurePolicy = z.n0_2.a(z.j.a, verticalAlignment, composer, 48)
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = s0.a_2.c(composer, paddedModifier)
                    val nodeCtor = q1.i.b
                    // Composition needs an applier, and invalidApplier throws when there is none.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // While inserting, a new node is created. On recomposition, the existing node
                    // at this position is reused. Either way endNode must close it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    Updater.set_impl_2(updater, measurePolicy, q1.i.e)
                    Updater.set_impl_2(updater, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    // The key hash is written on insert or when it differs from the stored one,
                    // which avoids redundant writes on recomposition.
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl_2(updater, materializedModifier, q1.i.c)
                    FacultyEmblem(faculty, androidx.compose.foundation.layout.c_2.i(modifier, 56f), composer, 48)
                    z.c_2.a(androidx.compose.foundation.layout.c_2.m(modifier, horizontalPadding), composer, 6)
                    val facultyName = faculty.name
                    val fontSize = i5.v_2.z(15)
                    val fontSize2 = i5.v_2.z(19)
                    val textStyleWithColor = f2.s_2.m
                    val textColorVar = colors.q
                    // Layout weight must be greater than zero. With the constant 1.0f this check
                    // passes, and a changed weight must keep it.
                    if (!(1.0f > 0.0f)) {
                        a0.a_2.a("invalid weight; must be greater than zero")
                    }
                    n0.q4_2.b(facultyName, LayoutWeightElement(1.0f, true), textColorVar, fontSize, textStyleWithColor,
                        null, 0L, null, fontSize2, 2, false, 2, 0, null, composer, 199680, 3126, 119760)
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }

            2 -> {
                val onEvent = p1 as Function2<Composer, Int, Unit>
                val composer = p2 as Composer
                var intValue = (p3 as Number).toInt()

                // If neither bit 1 nor bit 2 is set, the caller did not say whether onEvent
                // changed. The branch then works it out: 4 means changed, 2 means same.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if (composer.changedInstance(onEvent)) 4 else 2)
                }
                // Skips only when bit 0 is clear and bits 1 and 4 are set. For example, a caller
                // passing 16 with the same onEvent gives 16 or 2 = 18, and 18 and 0x13 = 18, so it
                // skips if the composer allows it. If onEvent changed, 16 or 4 = 20, 20 and 0x13 =
                // 16, and it recomposes.
                if ((intValue and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(289000697, intValue, -1,
                            "com.sytetor.untime.ui.PickerSearchField.<anonymous>.<anonymous>.<anonymous> (GroupPicker.kt:333)")
                    }
                    val searchQuery = firstCapture as String
                    val searchPlaceholder = secondCapture as String
                    val measurePolicy = z.n_2.d(s0.c_2.h, false)
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = s0.a_2.c(composer, Modifier)
                    val nodeCtor = q1.i.b
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    Updater.set_impl_2(updater, measurePolicy, q1.i.e)
                    Updater.set_impl_2(updater, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl_2(updater, materializedModifier, q1.i.c)
                    // The placeholder sits in a replace group because it is emitted only for an
                    // empty query. The group keeps the slots that follow stable whether or not it
                    // appears.
                    composer.startReplaceGroup(-339525013)
                    // The placeholder shows only while the query is the empty string. Any typed
                    // character hides it.
                    if (searchQuery.isEmpty()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-942794935, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)")
                        }
                        val typography = composer.consume(n0.u4_2.a) as n0.t4_2
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd()
                        }
                        val textStyle = typography.j
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-561618718, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
                        }
                        val colorScheme = composer.consume(n0.y0_2.a) as n0.w0_2
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd()
                        }
                        n0.q4_2.b(searchPlaceholder, null, colorScheme.s, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                            textStyle, composer, 0, 3120, 55290)
                    }
                    composer.endReplaceGroup()
                    // Keeps only bits 1 to 3, the change state of onEvent, for the inner call. For
                    // example, 18 and 0xe = 2.
                    val searchTextField = intValue and 0xe
                    onEvent.invoke(composer, searchTextField)
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }

            3 -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1792111966, intValue, -1,
                            "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:203)")
                    }
                    val rowModifier = androidx.compose.foundation.layout.c_2.c(Modifier, 1.0f)
                    val verticalAlignment = s0.c_2.r
                    val settingsViewModel = firstCapture as SettingsViewModel
                    val showPicker = secondCapture as MutableState<*>
                    val measurePolicy = z.n0_2.a(z.j.a, verticalAlignment, composer, 48)
                    val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = s0.a_2.c(composer, rowModifier)
                    val nodeCtor = q1.i.b
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeCtor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater.constructor_impl(composer)
                    Updater.set_impl_2(updater, measurePolicy, q1.i.e)
                    Updater.set_impl_2(updater, currentCompositionLocalMap, q1.i.d)
                    val setCompositeKeyHash = q1.i.f
                    if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                        o9.d_2.m(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl_2(updater, materializedModifier, q1.i.c)
                    val timetable = settingsViewModel.timetable()
                    // With no timetable, the name is null and the group_not_selected string is
                    // shown instead.
                    val group = if (timetable != null) timetable.name else null
                    // The string lookup runs only when group is null. The group keeps the slot
                    // layout the same in both cases.
                    composer.startReplaceGroup(175648789)
                    val groupName = group ?: u3.e_2.l(R.string.group_not_selected, 0, composer)
                    composer.endReplaceGroup()
                    val textStyle = f2.s_2.n
                    val fontSize = i5.v_2.z(18)
                    if (!(1.0f > 0.0f)) {
                        a0.a_2.a("invalid weight; must be greater than zero")
                    }
                    n0.q4_2.b(groupName, LayoutWeightElement(1.0f, true), 0L, fontSize, textStyle, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 199680, 0, 131028)
                    composer.startReplaceGroup(175656783)
                    var rememberedClick = composer.rememberedValue()
                    // Remembered without a key, it is built once when the slot is empty and reused
                    // on later recompositions.
                    if (rememberedClick == Composer.Empty) {
                        rememberedClick = StateSetterAction(19, showPicker)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val clickAction = rememberedClick as () -> Unit
                    composer.endReplaceGroup()
                    n0.t3_2.e(clickAction, null, false, null, null, null, null,
                        SettingsScreenSingletons.changeGroupContent, composer, 805306374)
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }

            // This branch has no skip check either. It emits a column node with a clickable row
            // node nested inside it.
            4 -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1437653170, intValue, -1,
                        "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:294)")
                }
                val spacing = 6f
                val modifier = Modifier
                // Only the top padding is set to spacing. The other sides are passed as 0.
                val columnModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                // The secondary constructor takes availableUpdate first but stores phoneTimeState
                // as firstCapture. Callers using the primary constructor must keep that order.
                val availableUpdate = secondCapture as MutableState<*>
                val phoneTimeState: State<*> = firstCapture as MutableState<*>
                val columnMeasurePolicy = z.q_2.a(z.j.c, s0.c_2.t, composer, 0)
                val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val materializedColumn = s0.a_2.c(composer, columnModifier)
                val nodeCtor = q1.i.b
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeCtor)
                } else {
                    composer.useNode()
                }
                val updater = Updater.constructor_impl(composer)
                val setMeasurePolicy = q1.i.e
                Updater.set_impl_2(updater, columnMeasurePolicy, setMeasurePolicy)
                val setCompositionLocalMap = q1.i.d
                Updater.set_impl_2(updater, currentCompositionLocalMap, setCompositionLocalMap)
                val setCompositeKeyHash = q1.i.f
                if (updater.inserting || updater.rememberedValue() != currentCompositeKeyHash) {
                    o9.d_2.m(currentCompositeKeyHash, updater, currentCompositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = q1.i.c
                Updater.set_impl_2(updater, materializedColumn, setModifier)
                val notificationTime = u3.e_2.l(R.string.notification_time, 0, composer)
                val fontSize = i5.v_2.z(12)
                n0.q4_2.b(notificationTime, null, AppUiHelpers.secondaryTextColor(composer), fontSize, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                z.c_2.a(androidx.compose.foundation.layout.c_2.d(modifier, spacing), composer, 6)
                val rowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val cornerRadius = 12f
                // The background is clipped to a 12-radius rounded shape, and the border below
                // uses a matching shape.
                val backgroundModifier = androidx.compose.foundation.a_2.b(
                    u0.c_2.c(rowModifier, g0.e_2.a(cornerRadius)), n0.t3_2.l(composer).n, z0.f0_2.a)
                val border = AppUiHelpers.borderStroke(n0.t3_2.l(composer).B, 1f)
                val shape = g0.e_2.a(cornerRadius)
                val borderWidth = border.a
                val borderBrush = border.b
                // The border is added after the background, so it is drawn over the background
                // fill.
                val borderedModifier = backgroundModifier.then(BorderModifierNodeElement(borderWidth, borderBrush, shape))
                composer.startReplaceGroup(76912360)
                var rememberedClick = composer.rememberedValue()
                // Remembered without a key, like the group row click, so it is built only when the
                // slot is empty.
                if (rememberedClick == Composer.Empty) {
                    rememberedClick = StateSetterAction(20, availableUpdate)
                    composer.updateRememberedValue(rememberedClick)
                }
                val clickAction = rememberedClick as () -> Unit
                composer.endReplaceGroup()
                // The 14 and 12 padding is applied after clickable, so it sits inside the click
                // target.
                val clickableRow = androidx.compose.foundation.layout.b_2.i(
                    androidx.compose.foundation.a_2.e(borderedModifier, false, null, clickAction, 7), 14f, cornerRadius)
                val verticalAlignment = s0.c_2.r
                val rowMeasurePolicy = z.n0_2.a(z.j.a, verticalAlignment, composer, 48)
                val rowCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val rowCompositionLocalMap = composer.currentCompositionLocalMap
                val materializedRow = s0.a_2.c(composer, clickableRow)
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeCtor)
                } else {
                    composer.useNode()
                }
                val rowUpdater = androidx.compose.runtime.b_2.h(composer, rowMeasurePolicy, setMeasurePolicy,
                    rowCompositionLocalMap, setCompositionLocalMap)
                if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowCompositeKeyHash) {
                    o9.d_2.m(rowCompositeKeyHash, rowUpdater, rowCompositeKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl_2(rowUpdater, materializedRow, setModifier)
                val timeIcon = NotificationIcons.notificationTimeIcon()
                val colorValue = n0.t3_2.l(composer).a
                n0.m1_2.b(timeIcon, null, androidx.compose.foundation.layout.c_2.i(modifier, 18f), colorValue,
                    composer, 432, 0)
                z.c_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 10f), composer, 6)
                // The state must hold a String, or this cast throws during composition.
                val phoneTimeValue = phoneTimeState.value as String
                val fontSize2 = i5.v_2.z(18)
                val textStyleWithColor = f2.s_2.o
                if (!(1.0f > 0.0f)) {
                    a0.a_2.a("invalid weight; must be greater than zero")
                }
                n0.q4_2.b(phoneTimeValue, LayoutWeightElement(1.0f, true), 0L, fontSize2, textStyleWithColor, null,
                    0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131028)
                n0.q4_2.b(u3.e_2.l(R.string.phone_time, 0, composer), null, AppUiHelpers.secondaryTextColor(composer),
                    i5.v_2.z(12), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                // These two calls close the row first and then the column. They must match the two
                // startReusableNode calls in reverse order.
                composer.endNode()
                composer.endNode()
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
                Unit
            }

            else -> {
                p1 as ColumnScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // secondCapture is passed with each link action into ActionThenRun. firstCapture
                // must be a Context for the link actions.
                val scope = secondCapture as g1.a_2
                val context = firstCapture as Context

                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(435574589, intValue, -1,
                            "com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:353)")
                    }
                    val userAgreementTitle = u3.e_2.l(R.string.user_agreement, 0, composer)
                    val userAgreementIcon = AppHelpers.agreementIcon()
                    composer.startReplaceGroup(766051568)
                    // The action is rebuilt only when the context instance changes or the slot is
                    // empty.
                    val userAgreementChanged = composer.changedInstance(context)
                    var rememberedLinkAction = composer.rememberedValue()
                    if (userAgreementChanged || rememberedLinkAction == Composer.Empty) {
                        rememberedLinkAction = LinkOpenAction(context, 1)
                        composer.updateRememberedValue(rememberedLinkAction)
                    }
                    val userAgreementAction = rememberedLinkAction as () -> Unit
                    composer.endReplaceGroup()
                    SettingsUtils.settingsItem(userAgreementTitle, userAgreementIcon,
                        ActionThenRun(scope, userAgreementAction, 7), null, composer, 0, 8)
                    SettingsUtils.settingsDivider(composer, 0)
                    val privacyPolicyTitle = u3.e_2.l(R.string.privacy_policy, 0, composer)
                    // The shield vector is built on first use and stored in
                    // MessageBubble.cachedShieldIcon. Later compositions reuse that one instance.
                    var shieldIcon = MessageBubble.cachedShieldIcon
                    if (shieldIcon == null) {
                        // The path coordinates below are in this 24 by 24 viewport.
                        val vectorBuilder = f1.d_2("Shield", 24.0f, 24.0f)
                        val clearBrush = z0.m0_2(z0.f0_2.c(0))
                        val blackBrush = z0.m0_2(z0.f0_2.d(4278190080L))
                        val pathBuilder = ArrayList<Any>(32)
                        pathBuilder.add(f1.m_2(12.0f, 22.0f))
                        pathBuilder.add(f1.s_2(8.0f, -4.0f, 8.0f, -10.0f))
                        pathBuilder.add(f1.u_2(5.0f))
                        pathBuilder.add(f1.q_2(-8.0f, -3.0f))
                        pathBuilder.add(f1.q_2(-8.0f, 3.0f))
                        pathBuilder.add(f1.t_2(7.0f))
                        pathBuilder.add(f1.o_2(6.0f, 8.0f, 10.0f, 8.0f, 10.0f))
                        pathBuilder.add(f1.j.b)
                        f1.d_2.a(vectorBuilder, pathBuilder, clearBrush, blackBrush)
                        shieldIcon = vectorBuilder.b()
                        MessageBubble.cachedShieldIcon = shieldIcon
                    }
                    composer.startReplaceGroup(766056594)
                    // This has its own replace group and slot, separate from the user agreement
                    // action, so each keeps its own remembered value.
                    val privacyPolicyChanged = composer.changedInstance(context)
                    var rememberedPrivacyLinkAction = composer.rememberedValue()
                    if (privacyPolicyChanged || rememberedPrivacyLinkAction == Composer.Empty) {
                        rememberedPrivacyLinkAction = LinkOpenAction(context, 2)
                        composer.updateRememberedValue(rememberedPrivacyLinkAction)
                    }
                    val privacyPolicyAction = rememberedPrivacyLinkAction as () -> Unit
                    composer.endReplaceGroup()
                    SettingsUtils.settingsItem(privacyPolicyTitle, shieldIcon,
                        ActionThenRun(scope, privacyPolicyAction, 7), null, composer, 0, 8)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                Unit
            }
        }
    }
}

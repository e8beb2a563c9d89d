/*
 * Renders three pieces of UI as composable function objects chosen by kind: the app's root screen
 * (kind 0), the merge-groups sheet (kind 1), and a time picker's confirm button (any other kind).
 * The same constructor fields take a different meaning in each kind and are cast back inside that
 * branch, so a caller must pass the types the branch expects. Each branch writes to the Composer
 * directly. It emits layout nodes by hand, pairs every startReplaceGroup with an endReplaceGroup,
 * and keeps callbacks and derived states in remembered slots that are rebuilt when their keys
 * change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import actions.ActivityLambda
import android.app.Activity
import android.content.SharedPreferences
import anim.TransitionLambda
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import com.gravitek.untime.R
import app.theme.SeasonalEffectOverlay
import app.theme.Themes as Decorations
import app.theme.RemoteConfig
import app.settings.SheetHandle
import app.fetch.WeatherEffect
import app.helpers.AppHelpers
import app.calendar.events.ScheduleViewModel
import androidx.compose.ui.res.stringResource
import app.executor.SystemBarColors
import app.settings.SettingsUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.compose.call
import app.compose.columnMeasurePolicy
import app.compose.value
import z9.Group
import app.ui.AppScreenState as AppScreen
import app.ui.ComposeActionBlock as GroupPickAction
import app.ui.HomeStateProvider as ScheduleStateLambda
import app.ui.MultiAction as MergeAction
import app.ui.StateSetterAction as StateAction

/**
 * Field meanings by kind: for 0, viewModel is the schedule view model, payload the shared
 * preferences, showDialog the dialog visibility flag, and pendingItem a nullable pair of name and
 * time. For 1, payload is the close callback, showDialog the adding-mode flag, and pendingItem
 * goes to the select callback. Otherwise viewModel is the pick callback, payload the dismiss
 * callback, and showDialog and pendingItem are the hour and minute int states.
 */
class ScreenBodyLambda(
    val viewModel: Any,
    val payload: Any,
    val showDialog: MutableState<*>,
    val pendingItem: MutableState<*>,
    val kind: Int
) : (Composer, Int) -> Unit {

    /**
     * Opted in because the body calls the composer's node and slot operations directly instead of
     * going through ordinary composable functions.
     */
    @OptIn(InternalComposeApi::class)
    override fun invoke(composer: Composer, intValue: Int) {
        when (kind) {
            0 -> {
                // When the low two bits of the changed mask are exactly 2 and the composer reports
                // it may skip, the whole body is skipped and the output of the last composition is
                // kept.
                if ((intValue and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The flag is true when the luminance of that same color is under 0.5f. The
                    // first argument and the color given to luminance() must be the same value.
                    composer.call { SystemBarColors(
                        MaterialTheme.colorScheme.background,
                        MaterialTheme.colorScheme.background.luminance() < 0.5f
                    )
                    }
                    // The color is read through composer.value from the same
                    // colorScheme.background used for the system bars, so the screen and the bars
                    // match.
                    val background = Modifier.fillMaxSize().background(
                        composer.value { MaterialTheme.colorScheme.background },
                        RectangleShape
                    )
                    // The casts follow the kind 0 meaning of the fields; a caller that passes
                    // other types fails here with a ClassCastException.
                    val scheduleViewModel = viewModel as ScheduleViewModel
                    val preferences = payload as SharedPreferences
                    // TopStart with propagateMinConstraints false: children are placed at the
                    // top-left and are not forced to the box's minimum size, so overlays and
                    // dialogs can be smaller than the screen.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    // Materializing resolves composed modifiers against this composer's locals
                    // before the result is set on the node.
                    val materialized = composer.materialize(background)
                    val factory = ComposeUiNode.Constructor
                    // Emitting a UI node needs an applier that accepts nodes; if it does not,
                    // invalidApplier fails at once instead of building a broken tree.
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // Box node emitted by hand
                    composer.startReusableNode()
                    // A new node is created only on first insertion; on recomposition the node
                    // already at this position is reused and only the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Each updater.set writes to the node only when inserting or when the value
                    // differs from the one remembered last time, so unchanged policy, locals or
                    // modifier cost no node update.
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash follows the same rule by hand: it is stored in a slot and
                    // applied to the node only when inserting or when it differs from the stored
                    // value.
                    if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    updater.set(materialized, ComposeUiNode.SetModifier)
                    // When the context is not an Activity this gives null instead of failing, and
                    // that null is later passed as is to ActivityLambda.
                    val activity = composer.consume(LocalContext) as? Activity

                    // Each of the three derived states lives in its own group and is rebuilt only
                    // when the view model changes by equality, so derivedStateOf is not recreated
                    // on every recomposition. Going by the casts below, variant 0 yields the
                    // weather effect, 1 the current screen and 2 whether the update notice shows.
                    composer.startReplaceGroup(166608080)
                    val weatherChanged = composer.changed(scheduleViewModel)
                    var weatherValue = composer.rememberedValue()
                    if (weatherChanged || weatherValue === Composer.Empty) {
                        weatherValue = derivedStateOf(ScheduleStateLambda(scheduleViewModel, 0))
                        composer.updateRememberedValue(weatherValue)
                    }
                    val weatherState = weatherValue as State<*>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(166615962)
                    val screenChanged = composer.changed(scheduleViewModel)
                    var screenValue = composer.rememberedValue()
                    if (screenChanged || screenValue === Composer.Empty) {
                        screenValue = derivedStateOf(ScheduleStateLambda(scheduleViewModel, 1))
                        composer.updateRememberedValue(screenValue)
                    }
                    val screenState = screenValue as State<*>
                    composer.endReplaceGroup()

                    composer.startReplaceGroup(166631935)
                    val noticeChanged = composer.changed(scheduleViewModel)
                    var noticeValue = composer.rememberedValue()
                    if (noticeChanged || noticeValue === Composer.Empty) {
                        noticeValue = derivedStateOf(ScheduleStateLambda(scheduleViewModel, 2))
                        composer.updateRememberedValue(noticeValue)
                    }
                    val noticeState = noticeValue as State<*>
                    composer.endReplaceGroup()

                    // The branch is taken on the effect's ordinal: ordinal 1 draws the Snow
                    // overlay, ordinal 2 the Rain overlay, and any other value falls through to
                    // the seasonal theme effect. Each branch has its own group key, so a switch of
                    // effect replaces the group instead of reading the other branch's slots.
                    when ((weatherState.value as WeatherEffect).ordinal) {
                        1 -> {
                            composer.startReplaceGroup(166637413)
                            composer.call { SettingsUtils.WeatherEffectOverlay(WeatherEffect.Snow) }
                            composer.endReplaceGroup()
                        }

                        2 -> {
                            composer.startReplaceGroup(166639941)
                            composer.call { SettingsUtils.WeatherEffectOverlay(WeatherEffect.Rain) }
                            composer.endReplaceGroup()
                        }

                        else -> {
                            composer.startReplaceGroup(870938457)
                            // The seasonal overlay is drawn only while theme effects are enabled.
                            // The stored theme key goes through forKey, which is getThemeById, and
                            // the effect of the theme found is passed on.
                            if (scheduleViewModel.themeEffectsEnabled.value) {
                                composer.call { SeasonalEffectOverlay(
                                    Decorations.forKey(scheduleViewModel.overlayKey.value as String).effect,
                                )
                                }
                            }
                            composer.endReplaceGroup()
                        }
                    }

                    // Reading screenState here subscribes this body to screen changes, which is
                    // what makes AnimatedContent receive a new target.
                    val screen = screenState.value as AppScreen
                    // Remembered with no key, so one TransitionLambda(2) instance lasts as long as
                    // this position stays in the composition.
                    composer.startReplaceGroup(166650336)
                    var transitionValue = composer.rememberedValue()
                    if (transitionValue === Composer.Empty) {
                        transitionValue = TransitionLambda(2)
                        composer.updateRememberedValue(transitionValue)
                    }
                    val transitionSpec = transitionValue as Function1<*, *>
                    composer.endReplaceGroup()
                    // AnimatedContent animates from the old to the new screen value with the
                    // remembered spec. Each target is drawn by AnimatedAppContent, which receives
                    // the view model, the preferences and the dialog flag.
                    composer.call { AnimatedContent(screen, transitionSpec = transitionSpec as AnimatedContentTransitionScope<AppScreen>.() -> ContentTransform, label = "app-screen", content = { target -> with(
                        rememberComposableLambda(
                            843643329, true,
                            AnimatedAppContent(scheduleViewModel, preferences, showDialog as MutableState<Boolean>)
                        ),
                        ) { invoke(this@AnimatedContent, target, currentComposer, 0) } }
                    )
                    }

                    // Dialog enter is a 280 ms fade in plus a vertical slide whose offset comes
                    // from TransitionLambda(3). Exit is a 180 ms fade out plus a slide whose
                    // offset comes from TransitionLambda(4). Both offset functions are remembered
                    // without keys.
                    val visible = showDialog.value as Boolean
                    val fadeIn = androidx.compose.animation.fadeIn(tween(280))
                    val slideInSpec = tween<IntOffset>(280)
                    composer.startReplaceGroup(166683048)
                    var slideInValue = composer.rememberedValue()
                    if (slideInValue === Composer.Empty) {
                        slideInValue = TransitionLambda(3)
                        composer.updateRememberedValue(slideInValue)
                    }
                    val slideInOffset = slideInValue as Function1<*, *>
                    composer.endReplaceGroup()
                    val enterTransition = fadeIn + slideInVertically(slideInSpec, slideInOffset as (Int) -> Int)
                    val fadeOut = androidx.compose.animation.fadeOut(tween(180))
                    val slideOutSpec = tween<IntOffset>(180)
                    composer.startReplaceGroup(166685897)
                    var slideOutValue = composer.rememberedValue()
                    if (slideOutValue === Composer.Empty) {
                        slideOutValue = TransitionLambda(4)
                        composer.updateRememberedValue(slideOutValue)
                    }
                    val slideOutOffset = slideOutValue as Function1<*, *>
                    composer.endReplaceGroup()
                    // The dialog body is ScreenLambda variant 0, given the preferences and the
                    // same showDialog state that drives this visibility.
                    composer.call { AnimatedVisibility(
                        visible, Modifier, enterTransition, fadeOut + slideOutVertically(slideOutSpec, slideOutOffset as (Int) -> Int), "AnimatedVisibility", content = { with(
                        rememberComposableLambda(
                            165215249, true,
                            ScreenLambda(0, preferences, showDialog)
                        ),
                        ) { invoke(this@AnimatedVisibility, currentComposer, 0) } }
                    )
                    }

                    // The conditional notice sits inside a fixed group, so the slot layout after
                    // it stays the same whether the notice shows or not.
                    composer.startReplaceGroup(166706803)
                    if (noticeState.value as Boolean) {
                        // noticeNumber reads updateVersion, accepts any Number and truncates it to
                        // Int.
                        val noticeNumber = (scheduleViewModel.noticeNumber.value as Number).toInt()
                        // A missing update URL does not hide the dialog: null becomes the empty
                        // string and the dialog is still shown.
                        val message = RemoteConfig.updateUrl.value ?: ""
                        composer.startReplaceGroup(166713249)
                        // changedInstance compares by identity, so a new view model object gets a
                        // fresh dismiss callback even when it is equal to the old one.
                        val changedInstance = composer.changedInstance(scheduleViewModel)
                        var dismissValue = composer.rememberedValue()
                        if (changedInstance || dismissValue === Composer.Empty) {
                            dismissValue = ScheduleStateLambda(scheduleViewModel, 3)
                            composer.updateRememberedValue(dismissValue)
                        }
                        val onDismiss = dismissValue as Function0<*>
                        composer.endReplaceGroup()
                        composer.call { UpdateDialog(noticeNumber, message, onDismiss as () -> Unit) }
                    }
                    composer.endReplaceGroup()

                    // null means nothing is pending and nothing is drawn; otherwise the first
                    // element is a name and the second an optional time, both passed to
                    // bannedScreen.
                    val pending = pendingItem.value as Pair<*, *>?
                    composer.startReplaceGroup(166717018)
                    if (pending != null) {
                        val name = pending.first as String
                        val time = pending.second as Long?
                        composer.startReplaceGroup(166719763)
                        // The action is rebuilt when the activity instance changes; ActivityLambda
                        // variant 1 receives the activity, which may be null.
                        val changedInstance = composer.changedInstance(activity)
                        var actionValue = composer.rememberedValue()
                        if (changedInstance || actionValue === Composer.Empty) {
                            actionValue = ActivityLambda(activity, 1)
                            composer.updateRememberedValue(actionValue)
                        }
                        val onAction = actionValue as Function0<*>
                        composer.endReplaceGroup()
                        composer.call { bannedScreen(name, time, onAction as () -> Unit) }
                    }
                    composer.endReplaceGroup()
                    // Closes the Box node. It must come after the last group closes, so that every
                    // child emitted since startReusableNode becomes the box's content.
                    composer.endNode()
                }
            }

            1 -> {
                if ((intValue and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column fills the screen and stays clear of the system bars, with 20 dp
                    // horizontal and 8 dp vertical padding inside the insets.
                    val fill = Modifier.fillMaxSize()
                    val systemBars = composer.value { WindowInsets.systemBars }
                    val padded = fill.windowInsetsPadding(systemBars).padding(20.dp, 8.dp)
                    val scheduleViewModel = viewModel as ScheduleViewModel
                    // In this kind, payload is the close callback passed straight to the header;
                    // viewModel is still the schedule view model.
                    val onClose = payload as Function0<*>
                    // Top arrangement with start alignment: children stack from the top in the
                    // order they are emitted below.
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val currentCompositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(padded)
                    val factory = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // Column node emitted by hand
                    composer.startReusableNode()
                    // Same hand-built node emission as the root box: the node is created on insert
                    // and reused otherwise, then its policy, locals, key hash and modifier are set
                    // through the updater.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                        composer.updateRememberedValue(currentCompositeKeyHash)
                        composer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    updater.set(materialized, ComposeUiNode.SetModifier)
                    composer.call { SheetHandle() }
                    // The title and the header's mode flag both follow showDialog: true picks
                    // merge_add_group, false picks merge_groups_title.
                    val title = composer.value { stringResource(
                        if (showDialog.value as Boolean) R.string.merge_add_group else R.string.merge_groups_title,
                    )
                    }
                    val adding = showDialog.value as Boolean
                    // The header's toggle is MergeAction variant 2 over the view model and
                    // showDialog, rebuilt when the view model instance changes.
                    composer.startReplaceGroup(-1765767333)
                    val changedInstance = composer.changedInstance(scheduleViewModel)
                    var toggleValue = composer.rememberedValue()
                    if (changedInstance || toggleValue === Composer.Empty) {
                        toggleValue = MergeAction(2, scheduleViewModel, showDialog)
                        composer.updateRememberedValue(toggleValue)
                    }
                    val onToggle = toggleValue as Function0<*>
                    composer.endReplaceGroup()
                    composer.call { AppHelpers.DialogHeader(title, adding, onToggle as () -> Unit, onClose as () -> Unit) }
                    composer.call { Spacer(Modifier.height(12.dp)) }
                    // Exactly one of the two bodies is emitted, each in its own group, so flipping
                    // showDialog swaps groups instead of reusing the other body's slots.
                    if (!(showDialog.value as Boolean)) {
                        composer.startReplaceGroup(1096122327)
                        if (!(1.0f > 0.0)) {
                            throw IllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // Weight 1 without fill: the list may use the remaining height but can end
                        // up shorter.
                        val element = LayoutWeightElement(1.0f, false)
                        composer.startReplaceGroup(-1765750080)
                        var addValue = composer.rememberedValue()
                        // onAdd (StateAction variant 13 on showDialog) and onSelect (StateSetter
                        // variant 8 on pendingItem) are remembered with no key, so they keep the
                        // state objects they were first built with.
                        if (addValue === Composer.Empty) {
                            addValue = StateAction(13, showDialog)
                            composer.updateRememberedValue(addValue)
                        }
                        val onAdd = addValue as Function0<*>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(-1765747964)
                        var selectValue = composer.rememberedValue()
                        if (selectValue === Composer.Empty) {
                            selectValue = StateSetter(8, pendingItem)
                            composer.updateRememberedValue(selectValue)
                        }
                        val onSelect = selectValue as Function1<*, *>
                        composer.endReplaceGroup()
                        composer.call { AppHelpers.MergedGroupsList(scheduleViewModel, element, onAdd as () -> Unit, onSelect as (Group) -> Unit) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1096470302)
                        // Weight 1 with fill: the picker is made to take all of the remaining
                        // height.
                        val listModifier = LayoutWeightElement(1.0f, true)
                        composer.startReplaceGroup(-1765742912)
                        val changedInstance1 = composer.changedInstance(scheduleViewModel)
                        var pickValue = composer.rememberedValue()
                        if (changedInstance1 || pickValue === Composer.Empty) {
                            // GroupPickAction variant 2 gets the view model and showDialog and is
                            // rebuilt when the view model instance changes.
                            pickValue = GroupPickAction(2, scheduleViewModel, showDialog)
                            composer.updateRememberedValue(pickValue)
                        }
                        val onPick = pickValue as Function1<*, *>
                        composer.endReplaceGroup()
                        composer.call { AppHelpers.GroupPickerContent(scheduleViewModel, listModifier, onPick as (Group) -> Unit) }
                        composer.endReplaceGroup()
                    }
                    // Closes the Column node after whichever body was emitted.
                    composer.endNode()
                }
            }

            else -> {
                // Here viewModel carries the pick callback and payload the dismiss callback; these
                // casts run before the skip check, so they run on every call.
                val onDismiss = payload as Function0<*>
                val onPick = viewModel as Function1<*, *>
                if ((intValue and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1218597819)
                    // A non-short-circuit or makes both changed() calls run every time; each reads
                    // a slot, and skipping one would shift every slot read after it.
                    val changed = composer.changed(onPick) or composer.changed(onDismiss)
                    // Only the two callbacks are keys; the hour and minute states are not, so the
                    // action keeps the state objects it was built with.
                    val hourState = showDialog as MutableIntState
                    val minuteState = pendingItem as MutableIntState
                    var confirmValue = composer.rememberedValue()
                    if (changed || confirmValue === Composer.Empty) {
                        // TimePickAction variant 1 combines the pick and dismiss callbacks with
                        // the hour and minute states into the confirm action.
                        val action = TimePickAction(onPick, onDismiss, hourState, minuteState, 1)
                        composer.updateRememberedValue(action)
                        confirmValue = action
                    }
                    val onConfirm = confirmValue as Function0<*>
                    composer.endReplaceGroup()
                    // Confirm button that runs the remembered action; its label is drawn by
                    // SettingsLambdas.doneButton.
                    composer.call { TextButton(
                        onConfirm as () -> Unit, content = { SettingsLambdas.doneButton.invoke(this, currentComposer, 0) }
                    )
                    }
                }
            }
        }
    }
}

// The decompiled names of the view-model states read above.
private val ScheduleViewModel.noticeNumber get() = updateVersion

// The theme store's lookup by id and the stored theme key, under the names the overlay uses.
private fun Decorations.forKey(key: String) = getThemeById(key)

/**
 * overlayKey returns theme; the seasonal overlay branch casts it to String before handing it to
 * forKey.
 */
private val ScheduleViewModel.overlayKey get() = theme

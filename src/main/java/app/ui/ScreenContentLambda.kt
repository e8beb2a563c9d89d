/*
 * Composable bodies driven through the Composer API by hand; each takes its scope or callback, the
 * composer and a changed-bit mask as untyped arguments. Kind 0 shows a switch bound to a Boolean
 * state, and kind 1 builds a column holding a text field and a horizontally scrolling row of
 * filter chips for minute offsets, both bound to a String state. Any other kind shows the support
 * content with a close callback. Each branch keeps its state-writing callback in the slot table
 * inside a replace group, so recompositions reuse one instance. The suppressions give access to
 * Compose members that are otherwise not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.call
import app.compose.value
import app.settings.SettingsUtils
import com.gravitek.untime.R

// Composable content of the settings and support screens; [kind] selects which one runs.
class ScreenContentLambda(
	val kind: Int,
	val state: MutableState<Any?>,
) : (Any?, Any?, Any?) -> Any? {
	/**
	 * p2 must be the Composer and p3 a Number carrying the changed flags; a wrong type throws
	 * ClassCastException, and every branch returns Unit.
	 */
	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		when (kind) {
			0 -> {
				p1 as ColumnScope
				val composer: Composer = p2 as Composer
				val changed: Int = (p3 as Number).toInt()
				// Work is skipped only when (changed and 17) equals 16 and the composer is
				// skipping: changed = 16 gives 16 and may skip, while changed = 17 gives 17 and
				// always recomposes.
				if (((changed and 17) != 16 || !composer.skipping)) {
					// Trace events are emitted only while a trace is running, and the start is
					// paired with the traceEventEnd below.
					if (isTraceInProgress()) {
						traceEventStart(
							-901037344,
							changed,
							-1,
							"com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:235)",
						)
					}
					val title: String = composer.value { stringResource(R.string.weather_mode) }
					val desc: String =
						composer.value { stringResource(R.string.weather_mode_description) }
					// A null or non-Boolean state value makes this cast throw.
					val checked: Boolean = state.value as Boolean
					// On the first composition the slot holds Composer.Empty, so a StateSetter
					// built with 11 and the state is stored; later passes read it back, and
					// SettingSwitch gets the same callback instance.
					composer.startReplaceGroup(765860044)
					var remembered: Any? = composer.rememberedValue()
					if (remembered === Composer.Empty) {
						remembered = StateSetter(11, state)
						composer.updateRememberedValue(remembered)
					}
					val onCheckedChange = remembered as (Boolean) -> Unit
					composer.endReplaceGroup()
					composer.call {
					SettingsUtils.SettingSwitch(
						title,
						desc,
						checked,
						onCheckedChange,
					)
					}
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					// Leaves the previously emitted switch in place untouched.
					composer.skipToGroupEnd()
				}
				return Unit
			}

			1 -> {
				p1 as AnimatedVisibilityScope
				val composer: Composer = p2 as Composer
				val changed: Int = (p3 as Number).toInt()
				// Unlike the other branches, this one has no skip check and recomposes its whole
				// body on every call.
				if (isTraceInProgress()) {
					traceEventStart(
						1990408663,
						changed,
						-1,
						"com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:257)",
					)
				}
				val sb: Modifier =
					Modifier.padding(top = 4.dp, bottom = 10.dp)
				// The key hash, composition locals and materialized modifier are captured before
				// the column node is opened, then written into it below.
				val columnMeasure = app.compose.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
				val columnKeyHash: Int = composer.compoundKeyHash
				val columnLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
				val columnModifier: Modifier = composer.materialize(sb)
				val factory = ComposeUiNode.Constructor
				// Node creation needs an applier, so a missing one stops here through
				// invalidApplier.
				if (composer.applier == null) {
					invalidApplier()
				}
				composer.startReusableNode()
				// On first composition a new node comes from the factory; otherwise useNode reuses
				// the node already at this position.
				if (composer.inserting) {
					composer.createNode(factory)
				} else {
					composer.useNode()
				}
				val columnUpdater: Composer = composer
				val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
				setImpl(
					columnUpdater,
					columnMeasure,
					setMeasurePolicy,
				)
				val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
				setImpl(
					columnUpdater,
					columnLocalMap,
					setLocalMap,
				)
				val setKeyHash = ComposeUiNode.SetCompositeKeyHash
				// The key hash is written only on insertion or when the stored hash differs, so an
				// unchanged hash costs no update.
				if (columnUpdater.inserting ||
					columnUpdater.rememberedValue() != columnKeyHash
				) {
					applyKeyHash(
						columnKeyHash,
						columnUpdater,
						columnKeyHash,
						setKeyHash,
					)
				}
				val setModifier = ComposeUiNode.SetModifier
				setImpl(
					columnUpdater,
					columnModifier,
					setModifier,
				)
				// The text field shows the raw state text, so it must be a non-null String here.
				val freqText: String = state.value as String
				val shapes = RoundedCornerShape(12.dp)
				val outlined: Modifier = Modifier.fillMaxWidth(1f)
				// Same remember pattern as kind 0, with a StateSetter built with 15 that writes
				// typed text back into the state.
				composer.startReplaceGroup(76837773)
				var rememberedSetter: Any? = composer.rememberedValue()
				if (rememberedSetter === Composer.Empty) {
					rememberedSetter = StateSetter(15, state)
					composer.updateRememberedValue(rememberedSetter)
				}
				val onValueChange = rememberedSetter as (String) -> Unit
				composer.endReplaceGroup()
				composer.call {
				OutlinedTextField(
					freqText,
					onValueChange,
					outlined,
					label = SettingsLambdas.minutesBeforeLabel as @Composable () -> Unit,
					suffix = SettingsLambdas.minutesShortLabel as @Composable () -> Unit,
					singleLine = true,
					shape = shapes,
				)
				}
				// rememberScrollState keeps the row's scroll offset across recompositions.
				val modifier: Modifier =
					Modifier.padding(top = 8.dp).horizontalScroll(composer.value { rememberScrollState() })
				val rowMeasure = app.compose.rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top, composer, 6)
				val hash2: Int = composer.compoundKeyHash
				val map2: CompositionLocalMap = composer.currentCompositionLocalMap
				val modifier2: Modifier = composer.materialize(modifier)
				if (composer.applier == null) {
					invalidApplier()
				}
				composer.startReusableNode()
				if (composer.inserting) {
					composer.createNode(factory)
				} else {
					composer.useNode()
				}
				// setPolicyAndLocals writes the row's measure policy and locals and returns the
				// composer used for the remaining row updates.
				val rowUpdater: Composer = setPolicyAndLocals(
					composer,
					rowMeasure,
					setMeasurePolicy,
					map2,
					setLocalMap,
				)
				if (rowUpdater.inserting ||
					rowUpdater.rememberedValue() != hash2
				) {
					applyKeyHash(hash2, rowUpdater, hash2, setKeyHash)
				}
				setImpl(
					rowUpdater,
					modifier2,
					setModifier,
				)
				// This replace group wraps the whole chip loop, which always emits five chips, one
				// per listed offset.
				composer.startReplaceGroup(-571619232)
				// One selectable option per offset, in minutes.
				val iterator: Iterator<Int> =
					listOf(0, 5, 10, 15, 30).iterator()
				while (iterator.hasNext()) {
					val freq: Int = iterator.next()
					// Matching is on text: a state of "15" selects only the 15 chip, while "015"
					// or null selects none.
					val selected: Boolean =
						(state.value as String?) == freq.toString()
					// Each chip gets its own group; composer.changed(freq) rebuilds the
					// IntTextStateAction whenever the offset at this slot differs from the last
					// pass.
					composer.startReplaceGroup(1440389864)
					val freqChanged: Boolean = composer.changed(freq)
					var rememberedAction: Any? = composer.rememberedValue()
					if (freqChanged || rememberedAction === Composer.Empty) {
						rememberedAction = IntTextStateAction(
							freq,
							state,
						)
						composer.updateRememberedValue(rememberedAction)
					}
					val onClick = rememberedAction as () -> Unit
					composer.endReplaceGroup()
					composer.call {
					FilterChip(
						selected,
						onClick,
						rememberComposableLambda(
							2003268860,
							true,
							ReminderOffsetLabel(freq, 0),
						) as @Composable () -> Unit,
					)
					}
				}
				// Closes happen in reverse order of opening: first the loop group, then the row
				// node, then the column node.
				composer.endReplaceGroup()
				composer.endNode()
				composer.endNode()
				if (isTraceInProgress()) {
					traceEventEnd()
				}
				return Unit
			}

			else -> {
				val onClose = p1 as () -> Unit
				val composer: Composer = p2 as Composer
				var changed: Int = (p3 as Number).toInt()
				// When the caller leaves bits 1–2 at zero, they are filled from changedInstance: 4
				// if onClose differs from the last pass, else 2.
				if ((changed and 6) == 0) {
					changed = changed or (if (composer.changedInstance(onClose)) 4 else 2)
				}
				// Skips only when (changed and 19) equals 18 and the composer is skipping: 18
				// (same instance plus bit 4) may skip, and 20 gives 16 and recomposes.
				if (((changed and 19) != 18 || !composer.skipping)) {
					if (isTraceInProgress()) {
						traceEventStart(
							529020831,
							changed,
							-1,
							"com.sytetor.untime.ui.SupportScreen.<anonymous> (SupportScreen.kt:140)",
						)
					}
					composer.startReplaceGroup(-1509953492)
					var remembered: Any? = composer.rememberedValue()
					if (remembered === Composer.Empty) {
						// Remembered once per position, so supportContent always receives the same
						// StateSetter built with 19.
						remembered = StateSetter(19, state)
						composer.updateRememberedValue(remembered)
					}
					val onStateChange = remembered as (Boolean) -> Unit
					composer.endReplaceGroup()
					composer.call { supportContent(
						onClose,
						onStateChange,
					)
					}
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				return Unit
			}
		}
	}
}

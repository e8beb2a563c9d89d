package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.settings.SettingsUtils
import com.gravitek.untime.R

// Composable content of the settings and support screens; [kind] selects which one runs.
class ScreenContentLambda(
	val kind: Int,
	val state: MutableState<Any?>,
) : (Any?, Any?, Any?) -> Any? {
	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		when (kind) {
			0 -> {
				p1 as z.s_2
				val composer: Composer = p2 as Composer
				val changed: Int = (p3 as Number).toInt()
				// Bit 0 forces a run; if the only other flag says the scope is unchanged and the
				// composer may skip, the switch is left as it was.
				if (((changed and 17) != 16 || !composer.skipping)) {
					if (isTraceInProgress()) {
						traceEventStart(
							-901037344,
							changed,
							-1,
							"com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:235)",
						)
					}
					val title: String = u3.e_2.l(R.string.weather_mode, 0, composer)
					val desc: String =
						u3.e_2.l(R.string.weather_mode_description, 0, composer)
					// The shared state must hold a Boolean for this kind; any other value, null
					// included, throws here.
					val checked: Boolean = state.value as Boolean
					composer.startReplaceGroup(765860044)
					var remembered: Any? = composer.rememberedValue()
					// The setter is built once per composition slot and reused, so the switch gets
					// the same callback on every recomposition.
					if (remembered === Composer.Empty) {
						remembered = StateSetter(11, state)
						composer.updateRememberedValue(remembered)
					}
					val onCheckedChange = remembered as (Boolean) -> Unit
					composer.endReplaceGroup()
					// 3072 marks the fourth argument, the remembered setter, as static.
					SettingsUtils.SettingSwitch(
						title,
						desc,
						checked,
						onCheckedChange,
						composer,
						3072,
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				return Unit
			}

			1 -> {
				p1 as AnimatedVisibilityScope
				val composer: Composer = p2 as Composer
				val changed: Int = (p3 as Number).toInt()
				// This kind has no skip check, so the body runs on every call.
				if (isTraceInProgress()) {
					traceEventStart(
						1990408663,
						changed,
						-1,
						"com.sytetor.untime.ui.SettingsContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:257)",
					)
				}
				val sb: Modifier =
					androidx.compose.foundation.layout.b_2.l(Modifier, 0f, 4f, 0f, 10f, 5)
				val columnMeasure = z.q_2.a(z.j.c, s0.c_2.t, composer, 0)
				val columnKeyHash: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
				val columnLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
				val columnModifier: Modifier = s0.a_2.c(composer, sb)
				val factory = q1.i.b
				// A node cannot be created or reused without an applier; this fails fast instead.
				if (composer.applier == null) {
					ComposablesKt.invalidApplier()
				}
				composer.startReusableNode()
				// The node is created on first insertion and reused on later passes, which keeps
				// its children's state.
				if (composer.inserting) {
					composer.createNode(factory)
				} else {
					composer.useNode()
				}
				val columnUpdater: Composer = Updater.constructor_impl(composer)
				val setMeasurePolicy = q1.i.e
				Updater.set_impl_2(
					columnUpdater,
					columnMeasure,
					setMeasurePolicy,
				)
				val setLocalMap = q1.i.d
				Updater.set_impl_2(
					columnUpdater,
					columnLocalMap,
					setLocalMap,
				)
				val setKeyHash = q1.i.f
				// The key hash is written only when new or different, which avoids a needless node
				// update.
				if (columnUpdater.inserting ||
					columnUpdater.rememberedValue() != columnKeyHash
				) {
					o9.d_2.m(
						columnKeyHash,
						columnUpdater,
						columnKeyHash,
						setKeyHash,
					)
				}
				val setModifier = q1.i.c
				Updater.set_impl_2(
					columnUpdater,
					columnModifier,
					setModifier,
				)
				// For this kind the state holds a String; a null or other type throws here.
				val freqText: String = state.value as String
				val shapes = g0.e_2.a(12)
				val outlined: Modifier = androidx.compose.foundation.layout.c_2.c(Modifier, 1f)
				composer.startReplaceGroup(76837773)
				var rememberedSetter: Any? = composer.rememberedValue()
				if (rememberedSetter === Composer.Empty) {
					rememberedSetter = StateSetter(15, state)
					composer.updateRememberedValue(rememberedSetter)
				}
				val onValueChange = rememberedSetter as (String) -> Unit
				composer.endReplaceGroup()
				n0.i3.a(
					freqText,
					onValueChange,
					outlined,
					false,
					null,
					ComposableLambdas3.lambdaC,
					null,
					ComposableLambdas3.lambdaD,
					null,
					null,
					null,
					true,
					0,
					0,
					shapes,
					null,
					composer,
					1573296,
					12582960,
					0,
					6158264,
				)
				val modifier: Modifier =
					androidx.compose.foundation.layout.b_2.l(Modifier, 0f, 8f, 0f, 0f, 13)
				// The row reuses the column's node factory and setters, so it is built the same
				// way.
				val rowMeasure = z.n0_2.a(z.j.g(8f), s0.c_2.q, composer, 6)
				val hash2: Int = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
				val map2: CompositionLocalMap = composer.currentCompositionLocalMap
				val modifier2: Modifier = s0.a_2.c(composer, modifier)
				if (composer.applier == null) {
					ComposablesKt.invalidApplier()
				}
				composer.startReusableNode()
				if (composer.inserting) {
					composer.createNode(factory)
				} else {
					composer.useNode()
				}
				val rowUpdater: Composer = androidx.compose.runtime.b_2.h(
					composer,
					rowMeasure,
					setMeasurePolicy,
					map2,
					setLocalMap,
				)
				if (rowUpdater.inserting ||
					rowUpdater.rememberedValue() != hash2
				) {
					o9.d_2.m(hash2, rowUpdater, hash2, setKeyHash)
				}
				Updater.set_impl_2(
					rowUpdater,
					modifier2,
					setModifier,
				)
				composer.startReplaceGroup(-571619232)
				// One selectable option per offset, in minutes.
				val iterator: Iterator<Int> =
					listOf(0, 5, 10, 15, 30).iterator()
				while (iterator.hasNext()) {
					val freq: Int = iterator.next()
					// A chip is selected when the text equals the option's digits, e.g. "15"
					// selects 15; text such as "15 " or null selects none.
					val selected: Boolean =
						(state.value as String?) == freq.toString()
					composer.startReplaceGroup(1440389864)
					// The action is rebuilt only when this option's value differs from the one
					// remembered in this slot.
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
					n0.v0_2.a(
						selected,
						onClick,
						rememberComposableLambda(
							2003268860,
							true,
							DialogContentLambda2(freq, 0),
							composer,
							54,
						),
						null,
						false,
						null,
						null,
						null,
						null,
						null,
						composer,
						384,
						0,
						4088,
					)
				}
				composer.endReplaceGroup()
				// The two calls close the row and then the column, matching the two started nodes.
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
				// When the caller left onClose's bits unset, they are derived here: 4 if the
				// instance changed, 2 if not.
				if ((changed and 6) == 0) {
					changed = changed or (if (composer.changedInstance(onClose)) 4 else 2)
				}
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
						remembered = StateSetter(19, state)
						composer.updateRememberedValue(remembered)
					}
					val onStateChange = remembered as (Boolean) -> Unit
					composer.endReplaceGroup()
					SupportScreens.supportContent(
						onClose,
						onStateChange,
						composer,
						(changed and 14) or 48,
					)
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

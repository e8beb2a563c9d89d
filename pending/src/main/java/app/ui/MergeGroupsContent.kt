package app.ui

import androidx.compose.foundation.BackgroundModifiers
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.SizeModifiers
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.GraphicsLayerModifiers
import app.calendar.events.ScheduleViewModel
import app.composition.CompositionHelpers
import app.foundation.BoxLayouts
import app.functions.Function2
import app.functions.OneArgAction
import app.functions.ZeroArgAction
import app.graphics.ColorFunctions
import app.graphics.ColorOps
import app.modifiers.Alignments
import app.modifiers.ComposedModifiers
import app.node.NodeSetters
import app.ui.compose.ColorScheme
import app.ui.compose.ColorSchemeLocal
import app.ui.compose.SurfaceComposables

/**
 * Dialog body: a full-screen scrim whose darkness follows alphaState, with a surface holding the
 * group content drawn on top.
 */
class MergeGroupsContent(
    val alphaState: State<Float>,
    val group: ScheduleViewModel,
    val onDismiss: ZeroArgAction<Any?>,
    val selectedState: MutableState<Any?>,
    val expandedState: MutableState<Any?>
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body when the flags mark the inputs unchanged and the composer allows
        // skipping.
        if ((changed and 0x3) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    733490139,
                    changed,
                    -1,
                    "com.sytetor.untime.ui.MergeGroupsDialog.<anonymous> (MergeGroupsDialog.kt:64)"
                )
            }
            val fill: FillElement = SizeModifiers.fillMaxSize
            val black = ColorOps.black
            val alphaState = this.alphaState
            // The scrim alpha is alphaState times 0.32, so 0.5 gives 0.16. Reading the state here
            // recomposes this body on every change of its value.
            val scrimModifier = BackgroundModifiers.background(
                fill,
                ColorOps.withAlpha(black, alphaState.value * 0.32f),
                ColorFunctions.rectangleShape
            )
            val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifiers.materialize(composer, scrimModifier)
            val nodeConstructor = NodeSetters.nodeConstructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // Creates the box node on first insertion and reuses it on recomposition. endNode
            // below closes it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(composer)
            Updater.set_impl_2(nodeComposer, measurePolicy, NodeSetters.setMeasurePolicy)
            Updater.set_impl_2(nodeComposer, localMap, NodeSetters.setCompositionLocalMap)
            val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
            // The composite key hash is reapplied only when inserting or when the stored value
            // differs from the current one.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                CompositionHelpers.applyCompositeKeyHash(
                    compositeKeyHash,
                    nodeComposer,
                    compositeKeyHash,
                    setCompositeKeyHash
                )
            }
            Updater.set_impl_2(nodeComposer, materialized, NodeSetters.setModifier)
            composer.startReplaceGroup(785892733)
            // The layer block is rebuilt only when changed() reports a different alphaState
            // argument, not when its value changes.
            val alphaChanged = composer.changed(alphaState)
            var remembered = composer.rememberedValue()
            if (alphaChanged || remembered === Composer.Empty) {
                remembered = StateBoundLambda(alphaState, 3)
                composer.updateRememberedValue(remembered)
            }
            val layerBlock = remembered as OneArgAction<Any?, Any?>
            composer.endReplaceGroup()
            // The layered modifier also starts from fillMaxSize, so the surface covers the whole
            // box.
            val layeredModifier = GraphicsLayerModifiers.graphicsLayer(fill, layerBlock)
            if (isTraceInProgress()) {
                traceEventStart(
                    -561618718,
                    0,
                    -1,
                    "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)"
                )
            }
            val colorScheme = composer.consume(ColorSchemeLocal.local) as ColorScheme
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // The surface color comes from the current ColorScheme, and its content lambda is
            // remembered through the composer.
            SurfaceComposables.surface(
                layeredModifier,
                null,
                colorScheme.surface,
                0L,
                0.0f,
                0.0f,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    1047255292,
                    true,
                    ScreenLambda2(
                        group,
                        onDismiss,
                        selectedState,
                        expandedState,
                        1
                    ),
                    composer,
                    54
                ),
                composer,
                12582912,
                122
            )
            // Closes the box node. The surface is its only child.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

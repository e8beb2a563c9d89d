/*
 * Composes a dialog body: a full-size box whose background is a black scrim with alpha taken from
 * alphaState, its content centered. The box node is emitted by hand: start the node, set the
 * measure policy, the locals, the key hash and the modifier, then compose the child and end the
 * node. Its only child is a Surface filling the box, in the theme's surface color, whose graphics
 * layer block is remembered per alphaState instance. The Surface's content comes from
 * rememberComposableLambda around a ScreenBodyLambda of kind 1, which gets the view model, the
 * dismiss action and the two mutable states.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.node.ComposeUiNode
import app.calendar.events.ScheduleViewModel
import app.compose.call
import kotlin.Function0 as ZeroArgAction
import kotlin.Function1 as OneArgAction
import app.ui.GraphicsAnimation as StateBoundLambda

class MergeGroupsContent(
    val alphaState: State<Float>,
    val group: ScheduleViewModel,
    val onDismiss: ZeroArgAction<Any?>,
    val selectedState: MutableState<Any?>,
    val expandedState: MutableState<Any?>
) :
    Function2<Composer, Int, Unit> {
    // The modifier, layout and theme pieces under the names the body below calls them by.
    private object ColorOps {
        val black = Color.Black

        /**
         * Returns a copy of the color with only the alpha replaced.
         */
        fun withAlpha(color: Color, alpha: Float) = color.copy(alpha = alpha)
    }

    private object ColorFunctions {
        val rectangleShape: Shape = RectangleShape
    }

    private object BackgroundModifiers {
        fun background(modifier: Modifier, color: Color, shape: Shape) = modifier.background(color, shape)
    }

    private object Alignments {
        val center = Alignment.Center
    }

    private object BoxLayouts {
        /**
         * propagateMinConstraints is false here, so the child keeps its own minimum constraints.
         */
        fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) =
            maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
    }

    private object ComposedModifiers {
        fun materialize(composer: Composer, modifier: Modifier) = composer.materialize(modifier)
    }

    private object NodeSetters {
        val nodeConstructor = ComposeUiNode.Constructor
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
    }

    private object CompositionHelpers {
        fun applyCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) =
            applyKeyHash(hash, composer, value, block)
    }

    private object GraphicsLayerModifiers {
        @Suppress("UNCHECKED_CAST")
        fun graphicsLayer(modifier: Modifier, block: Any?) = modifier.graphicsLayer(block as GraphicsLayerScope.() -> Unit)
    }

    private object ColorSchemeLocal {
        val local = LocalColorScheme
    }

    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer is skipping, the group's
        // content is kept as it was.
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
            // This one fill is used twice: as the scrim box's base and as the Surface's base
            // below.
            val fill: Modifier = Modifier.fillMaxSize()
            val black = ColorOps.black
            val alphaState = this.alphaState
            // Scrim alpha is the state value times 0.32. Example: 0.5 gives 0.16, and 1 gives the
            // full 0.32. Reading the state here ties this body to its value.
            val scrimModifier = BackgroundModifiers.background(
                fill,
                ColorOps.withAlpha(black, alphaState.value * 0.32f),
                ColorFunctions.rectangleShape
            )
            val measurePolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifiers.materialize(composer, scrimModifier)
            val nodeConstructor = NodeSetters.nodeConstructor
            // A composer with no applier fails here, before the node starts.
            if (composer.applier == null) {
                invalidApplier()
            }
            // Starts the box node; endNode at the end closes it after the Surface has composed
            // inside.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = composer
            setImpl(nodeComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            setImpl(nodeComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
            // Writes the key hash only for a new node or when the remembered hash differs.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                CompositionHelpers.applyCompositeKeyHash(
                    compositeKeyHash,
                    nodeComposer,
                    compositeKeyHash,
                    setCompositeKeyHash
                )
            }
            setImpl(nodeComposer, materialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(785892733)
            // changed compares the State object, not its value: a new block is made only when a
            // different State instance is passed, or on first composition.
            val alphaChanged = composer.changed(alphaState)
            var remembered = composer.rememberedValue()
            if (alphaChanged || remembered === Composer.Empty) {
                remembered = StateBoundLambda(alphaState, 3)
                composer.updateRememberedValue(remembered)
            }
            val layerBlock = remembered as OneArgAction<Any?, Any?>
            composer.endReplaceGroup()
            // The layer block goes on the plain fill, not on the scrim modifier, so the Surface
            // has no scrim background of its own.
            val layeredModifier = GraphicsLayerModifiers.graphicsLayer(fill, layerBlock)
            if (isTraceInProgress()) {
                traceEventStart(
                    -561618718,
                    0,
                    -1,
                    "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)"
                )
            }
            // Reads the theme's color scheme, wrapped in its own trace event when tracing is on.
            val colorScheme = composer.consume(ColorSchemeLocal.local) as ColorScheme
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // rememberComposableLambda keeps one lambda at key 1047255292 and gives it the
            // ScreenBodyLambda built on each pass.
            composer.call { Surface(
                layeredModifier,
                RectangleShape,
                colorScheme.surface,
                content = rememberComposableLambda(
                    1047255292,
                    true,
                    ScreenBodyLambda(
                        group,
                        onDismiss,
                        selectedState,
                        expandedState,
                        1
                    ),
                ) as @Composable () -> Unit
            )
            }
            // Closing here makes the Surface the box's only child; ending the node before the
            // Surface would put the Surface outside the box.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

package app.interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.DrawModifierNode
import app.internal.PrivateAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// EffectCoroutine case 14 is foundation's DefaultDebugIndication node attach loop (its private
// DefaultDebugIndicationInstance.onAttach): count press/hover/focus interactions and redraw.

private const val INSTANCE = "androidx.compose.foundation.DefaultDebugIndication\$DefaultDebugIndicationInstance"

/** The interaction source of a DefaultDebugIndicationInstance node (a private field). */
val DrawModifierNode.source: InteractionSource get() = PrivateAccess.get(INSTANCE, "interactionSource", this) as InteractionSource

/** The interactions the source emits. */
val InteractionSource.events: Flow<Interaction> get() = interactions

/** The node's own collector: keeps the three counts and invalidates the node's drawing on each change. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun InvalidateAction(pressCount: Ref.IntRef, hoverCount: Ref.IntRef, focusCount: Ref.IntRef, node: DrawModifierNode, kind: Int): FlowCollector<Interaction> =
    PrivateAccess.create("$INSTANCE\$onAttach\$1\$1", pressCount, hoverCount, focusCount, node) as FlowCollector<Interaction>

package app.interaction

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.node.LayoutModifierNode
import app.internal.PrivateAccess
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// EffectCoroutine case 9 is material3's switch ThumbNode attach loop (ThumbNode.onAttach): count the
// presses of the thumb and resize it. ThumbNode is private to material3's Switch.kt, so it is reached
// as the LayoutModifierNode it is, its members by name.

private const val THUMB = "androidx.compose.material3.ThumbNode"

/** The thumb's interaction source. */
val LayoutModifierNode.source: InteractionSource get() = PrivateAccess.get(THUMB, "interactionSource", this) as InteractionSource

/** The thumb's own collector (kind 7 of the merged collectors): keeps the press count and updates the thumb. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun InteractionCollector(kind: Int, pressCount: Ref.IntRef, node: LayoutModifierNode): FlowCollector<Interaction> =
    PrivateAccess.create("$THUMB\$onAttach\$1\$1", pressCount, node) as FlowCollector<Interaction>

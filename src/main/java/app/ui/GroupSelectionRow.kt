/*
 * Composes one picker row by emitting a row layout node directly, not through a Row call. The row
 * is measured with rowMeasurePolicy, and its children are emitted between startReusableNode and
 * endNode: a dot, a spacer, the weighted group name, and then the subtitle, or a trailing icon
 * when subtitle is null. The selected flag decides how strongly the dot is filled and which color
 * the name takes. The whole body is skipped when the changed flags report nothing new and the
 * composer allows skipping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.compose.call
import app.compose.rowMeasurePolicy
import app.icons.AppIcons
import z9.Group

// Row of the group picker: color dot, group name and either the subtitle or a trailing icon.
class GroupSelectionRow(
    val color: Color,
    val selected: Boolean,
    val group: Group,
    val colors: ColorScheme,
    val subtitle: String?,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // When the low two bits equal 2, the caller reports no change, and if the composer is also
        // skipping, the previous output is kept as it is.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -465776592, changed, -1,
                    "com.sytetor.untime.ui.GroupSelectionRow.<anonymous> (GroupPicker.kt:388)",
                )
            }
            val modifier = Modifier
            // The row fills the width and is at least 62 dp tall with no upper bound. Padding of
            // 14 dp horizontal and 10 dp vertical comes after heightIn, so it lies inside that 62
            // dp minimum.
            val rowModifier = paddingOf(
                heightInOf(
                    modifier.fillMaxWidth(1.0f),
                    62f,
                    Float.NaN,
                ),
                14f,
                10f,
            )
            val centerVertically = Alignment.CenterVertically
            val colors = colors
            val base = colors.onSurfaceVariant
            // Children are placed from the start and centered vertically.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
            val keyHash = composer.compositeKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = composer.materialize(rowModifier)
            val factory = ComposeUiNode.Constructor
            // Emitting a node needs an applier, and invalidApplier fails the composition when
            // there is none.
            if (composer.applier == null) {
                invalidApplier()
            }
            // On first composition a new node is built from the factory, and on later compositions
            // the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy, resolved locals, key hash and materialized modifier are written
            // onto the node, in the same order as in MergedGroupRow.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(locals, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(keyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.set(materialized, ComposeUiNode.SetModifier)
            // A 4 × 28 dp box clipped to CircleShape gives a rounded bar. The clip is applied
            // before the background so the fill follows the rounded shape.
            val dotModifier = clipOf(
                modifier.width(4.dp).height(28.dp),
                CircleShape,
            )
            val selected = selected
            // The dot is nearly opaque (0.9) for the selected group and faint (0.35) otherwise.
            val fillAlpha = if (selected) 0.9f else 0.35f
            composer.call { Box(dotModifier.background(color.copy(alpha = fillAlpha), RectangleShape)) }
            composer.call { Spacer(modifier.width(12.dp)) }
            val name = group.name
            val fontSize = 16.sp
            val fontWeight = FontWeight.Medium
            // Selected names take onSurface. Others use base, which also tints the trailing icon.
            val textColor = if (selected) colors.onSurface else base
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // A weight of 1 with fill takes all the width left after the dot, the spacer and the
            // trailing item, so the trailing item sits at the row's end. Long names stay on one
            // line and end in an ellipsis.
            composer.call { Text(
                name, LayoutWeightElement(1.0f, true), textColor, fontSize = fontSize, fontWeight = fontWeight,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
            )
            }
            val subtitle = subtitle
            // Each branch has its own replace-group key, so switching between subtitle and icon
            // does not reuse the other branch's slots.
            if (subtitle != null) {
                composer.startReplaceGroup(-2060326519)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)",
                    )
                }
                // The subtitle style is read straight from LocalTypography, taking its labelSmall
                // entry.
                val typography = composer.consume(LocalTypography) as Typography
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                val style = typography.labelSmall
                composer.call { Text(
                    subtitle, color = colors.onSurfaceVariant, style = style,
                )
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2060112216)
                val icon = AppIcons.rowTrailingIcon()
                // The icon uses the unselected text color at 80% alpha, so it stays muted whether
                // or not the row is selected.
                val tint = base.copy(alpha = 0.8f)
                composer.call { Icon(icon, null, modifier.size(18.dp), tint) }
                composer.endReplaceGroup()
            }
            // The node opened by startReusableNode is closed here, and every child emitted since
            // then belongs to this row.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

// Lowered-form modifier steps of the row above (sizes in dp).
private fun paddingOf(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

/**
 * A NaN max becomes an unspecified Dp, which leaves the height with no upper bound.
 */
private fun heightInOf(modifier: Modifier, min: Float, max: Float) = modifier.heightIn(min.dp, max.dp)

private fun clipOf(modifier: Modifier, shape: Shape) = modifier.clip(shape)

// The decompiled name of the key hash read above.
private val Composer.compositeKeyHash: Int get() = compoundKeyHash

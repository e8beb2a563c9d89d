/*
 * Paints an outline over content that is already drawn, built from straight segments and quarter
 * arcs, and lets either horizontal edge stay open. Side lines run between the corner arcs, or all
 * the way to an open edge, so the pieces meet without gaps.
 */
package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draws a rounded outline around the content. With [openStart] the top edge is left
 * undrawn; with [openEnd] the bottom edge is drawn over in [fillColor] instead.
 */
class RoundedEdgeDrawer(
    private val color: Color,
    private val fillColor: Color,
    private val strokeWidth: Dp,
    private val cornerRadius: Dp,
    private val openStart: Boolean,
    private val openEnd: Boolean,
) : (ContentDrawScope) -> Unit {
    override fun invoke(draw: ContentDrawScope) {
        with(draw) {
            // The content is drawn first so that the outline sits on top of it.
            drawContent()
            val strokePx = strokeWidth.toPx()
            val radiusPx = cornerRadius.toPx()
            val w = size.width
            val h = size.height
            // Side lines stop where the corner arcs begin. For example, a height of 100 px and a
            // radius of 8 px give side lines from 8 to 92, while an open edge extends them to 0 or
            // to 100.
            val top = if (openStart) 0f else radiusPx
            val bottom = if (openEnd) h else h - radiusPx

            drawLine(color, Offset(0f, top), Offset(0f, bottom), strokePx)
            drawLine(color, Offset(w, top), Offset(w, bottom), strokePx)

            if (!openStart) {
                drawLine(color, Offset(radiusPx, 0f), Offset(w - radiusPx, 0f), strokePx)
                // Angles run clockwise from the right-hand horizontal, so 180 to 270 is the
                // top-left corner, drawn inside a square twice the radius wide at the origin.
                drawArc(
                    color,
                    180f,
                    90f,
                    false,
                    Offset(0f, 0f),
                    Size(radiusPx * 2f, radiusPx * 2f),
                    style = Stroke(strokePx),
                )
                // 270 to 360 is the top-right corner; its square ends at the right edge.
                drawArc(
                    color,
                    270f,
                    90f,
                    false,
                    Offset(w - radiusPx * 2f, 0f),
                    Size(radiusPx * 2f, radiusPx * 2f),
                    style = Stroke(strokePx),
                )
            }

            if (!openEnd) {
                drawLine(color, Offset(radiusPx, h), Offset(w - radiusPx, h), strokePx)
                // 0 to 90 is the bottom-right corner, with its square touching the bottom and
                // right edges.
                drawArc(
                    color,
                    0f,
                    90f,
                    false,
                    Offset(w - radiusPx * 2f, h - radiusPx * 2f),
                    Size(radiusPx * 2f, radiusPx * 2f),
                    style = Stroke(strokePx),
                )
                // 90 to 180 is the bottom-left corner.
                drawArc(
                    color,
                    90f,
                    90f,
                    false,
                    Offset(0f, h - radiusPx * 2f),
                    Size(radiusPx * 2f, radiusPx * 2f),
                    style = Stroke(strokePx),
                )
            } else {
                // With an open end, the bottom span between the corners is painted in fillColor at
                // the same stroke width instead of the outline color.
                drawLine(fillColor, Offset(radiusPx, h), Offset(w - radiusPx, h), strokePx)
            }
        }
    }
}

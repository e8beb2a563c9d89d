/*
 * Three stateless DrawScope extensions draw looping particle effects from one shared animation
 * value. Each reads progress.value as time and turns each particle's speed and offset into a
 * repeating position. Sine terms add sideways motion, and the horizontal coordinate wraps so
 * particles stay on screen. Alpha comes from peakAlpha scaled by lightFactor and capped at 1, and
 * is applied to baseColor.
 */
package app.theme

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.math.PI
import kotlin.math.sin

/** Fireflies com respiração, deriva horizontal e glow suave. */
fun DrawScope.DrawFireflies(
    progress: State<Float>,
    particles: List<FirefliesParticle>,
    lightFactor: Float,
    baseColor: Color,
) {
    val time = progress.value
    val w = size.width; val h = size.height
    particles.forEach { p ->
        val phase = (p.speed * time + p.offset) % 1f
        val drift = sin((p.driftFreq * phase + p.offset) * (2 * PI)).toFloat() * p.driftAmp
        // Kotlin % keeps the sign, so the extra +1 and second % wrap negatives. For example, nx
        // 0.05 with drift -0.1 gives -0.05, then 0.95, then 0.95.
        val fx = ((p.nx + drift) % 1f + 1f) % 1f * w
        // Phase 0 puts the center 2 radii above the top, and phase 1 puts it 2 radii below the
        // bottom.
        val fy = (4f * p.radius + h) * phase - 2f * p.radius
        // (sin+1)*0.5 lies in [0, 1], so breathe stays between 0.55 and 1.0 and never fades out
        // fully.
        val breathe = (sin(phase * 6.2832f * p.breatheSpeed + p.breatheOffset) + 1f) * 0.5f * 0.45f + 0.55f
        val alpha = (breathe * p.peakAlpha * lightFactor).coerceAtMost(1f)
        // Three concentric circles, drawn outer glow first, so the solid core is painted last and
        // on top.
        drawCircle(color = baseColor.copy(alpha = alpha * 0.14f), radius = p.radius * 2.4f, center = Offset(fx, fy))
        drawCircle(color = baseColor.copy(alpha = alpha * 0.55f), radius = p.radius * 1.3f, center = Offset(fx, fy))
        drawCircle(color = baseColor.copy(alpha = alpha), radius = p.radius, center = Offset(fx, fy))
    }
}

/** Meteoros com rastro simulado por linhas escalonadas. */
fun DrawScope.DrawMeteors(
    progress: State<Float>,
    particles: List<MeteorParticle>,
    lightFactor: Float,
    baseColor: Color,
) {
    val time = progress.value
    val w = size.width; val h = size.height
    // All meteors share one wobble angle, and swayPhase shifts each meteor's sway apart.
    val wobble = time * 6.2832f
    particles.forEach { p ->
        val t = p.speed * time + p.offset
        val sway = sin(wobble + p.swayPhase) * 0.02f
        val x = ((p.nx + sway) % 1f + 1f) % 1f * w
        // y moves from -length down to h, so the trail enters and leaves beyond the edges.
        val y = (h + p.length) * (t % 1f) - p.length
        val alpha = (p.peakAlpha * lightFactor).coerceAtMost(1f)
        val tailLen = p.length
        // The tail starts slant*length to the left. With length 30 and slant 0.5, startX = x-15,
        // seg1 = 5 and seg2 = 10.
        val startX = x - p.slant * tailLen
        val startY = y
        val seg1 = (x - startX) / 3f
        val seg2 = tailLen / 3f
        // The segments brighten from tail to head (0.10, 0.40, 1.0). The last one ends at (x,
        // y+length).
        drawLine(baseColor.copy(alpha = alpha * 0.10f),
            Offset(startX, startY), Offset(startX + seg1, startY + seg2), strokeWidth = p.strokeWidth, cap = StrokeCap.Round)
        drawLine(baseColor.copy(alpha = alpha * 0.40f),
            Offset(startX + seg1, startY + seg2), Offset(startX + seg1 * 2, startY + seg2 * 2), strokeWidth = p.strokeWidth, cap = StrokeCap.Round)
        drawLine(baseColor.copy(alpha = alpha),
            Offset(startX + seg1 * 2, startY + seg2 * 2), Offset(x, y + tailLen), strokeWidth = p.strokeWidth, cap = StrokeCap.Round)
    }
}

/** Partículas ovais que caem com balanço horizontal e rotação. */
fun DrawScope.DrawFallingOvals(
    progress: State<Float>,
    particles: List<FallingOvalParticle>,
    lightFactor: Float,
    baseColor: Color,
) {
    val time = progress.value
    val w = size.width
    val h = size.height
    particles.forEach { p ->
        val fallT = (p.speed * time + p.offset) % 1f
        // Sway completes two sine cycles for each pass down the screen.
        val swayX = sin((fallT * 2f + p.offset) * (2 * PI)).toFloat() * p.swayAmplitude
        val fx = ((p.nx + swayX) % 1f + 1f) % 1f * w
        val fy = fallT * h
        val alpha = (p.peakAlpha * lightFactor).coerceAtMost(1f)

        // Rotation goes from 0 to spin degrees over one fall, around the oval's center.
        rotate(degrees = fallT * p.spin, pivot = Offset(fx, fy)) {
            drawOval(
                color = baseColor.copy(alpha = alpha),
                topLeft = Offset(fx - p.radius, fy - 0.55f * p.radius),
                size = Size(p.radius * 2f, p.radius * 1.1f),
            )
        }
    }
}

/*
 * Two stateless DrawScope extensions draw ambient dot fields from a shared progress value. For
 * each dot, a sine term sets both alpha and radius. Normalized coordinates are wrapped into [0, 1)
 * and scaled to the canvas size. colorIndex must be a valid index into palette.
 */
package app.theme

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.sin

/**
 * Orb field — Lissajous drift, breathing brightness and radius,
 * and a palette color per orb.
 */
fun DrawScope.DrawOrbs(progress: State<Float>, dots: List<OrbPoint>, palette: List<Color>) {
    val time = progress.value
    val dW = size.width; val dH = size.height
    for (d in dots) {
        val breathing = (sin(d.breatheSpeed * time + d.phase) + 1f) * 0.5f
        // Because breathing lies in [0, 1], depth ranges from 0.06 to 0.48 and the radius ranges
        // from 0.55 to 1.10 times baseR.
        val depth = (0.06f + breathing * 0.42f).coerceAtMost(0.5f)
        val r = d.baseR * (0.55f + breathing * 0.55f)
        // Different frequencies and phases on each axis trace a Lissajous path with amplitude
        // drift.
        val lissX = sin(time * d.speedX + d.phase) * d.drift
        val lissY = sin(d.phase * 1.7f + d.speedY * time) * d.drift
        val wrappedNx = ((d.nx + lissX) % 1f + 1f) % 1f
        val wrappedNy = ((d.ny + lissY) % 1f + 1f) % 1f
        drawCircle(
            color = palette[d.colorIndex].copy(alpha = depth),
            radius = r,
            center = Offset(wrappedNx * dW, wrappedNy * dH),
        )
    }
}

/**
 * Twinkling starfield — twinkle per star drives both brightness and slight radius scale.
 */
fun DrawScope.DrawStarfield(progress: State<Float>, dots: List<StarPoint>, palette: List<Color>) {
    val time = progress.value
    val dW = size.width; val dH = size.height
    for (s in dots) {
        val scroll = sin(6.2832f * s.offset + s.driftX * time) * s.driftY
        val wrappedNx = ((s.nx + scroll) % 1f + 1f) % 1f
        // Subtracting from 1 makes y shrink as time grows, so stars rise and reappear at the
        // bottom when the fraction wraps.
        val fallY = (1f - (s.fallSpeed * time / 6.2832f + s.offset) % 1f) * dH
        // Twinkle lies in [0, 0.5], so alpha spans 0.15 to 0.65 and the scale spans 0.7 to 1.2.
        val twinkle = (sin(s.offset * 4f + s.twinkleRate * time) + 1f) * 0.5f * 0.5f
        val depthAlpha = (0.15f + twinkle).coerceAtMost(0.65f)
        val depthScale = 0.7f + twinkle
        drawCircle(
            color = palette[s.colorIndex].copy(alpha = depthAlpha),
            radius = s.baseR * depthScale,
            center = Offset(wrappedNx * dW, fallY),
        )
    }
}

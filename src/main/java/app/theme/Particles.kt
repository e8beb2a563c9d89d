/*
 * Immutable value records for particles, one data class per kind, so equality, hashing and copy
 * come from the language. No class here computes or animates anything, and each field is a
 * constructor val fixed when the particle is built. Changing a particle's state means building a
 * new instance, for example with copy.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/** Particle holders of the seasonal overlays (SeasonalEffects.kt) and the canvas renderers. */
data class BubbleParticle(val x: Float, val y: Float, val layer: Int, val radiusPx: Float, val alpha: Float, val speed: Float, val wobbleSpeed: Float, val wobblePhase: Float, val wobbleAmp: Float)

data class PetalParticle(val x: Float, val y: Float, val layer: Int, val sizePx: Float, val alpha: Float, val speed: Float, val rotationOffset: Float)

/**
 * The only holder that carries a Color directly; the sparkle, sun mote, orb and star holders carry
 * an Int colorIndex instead.
 */
data class LeafParticle(val x: Float, val y: Float, val layer: Int, val sizePx: Float, val alpha: Float, val speed: Float, val rotationOffset: Float, val color: Color)

/**
 * The sides count and the pulseRate are Ints, while the other rates are Floats.
 */
data class SparkleParticle(val x: Float, val y: Float, val phase: Float, val sides: Int, val layer: Int, val pulseRate: Int, val twinkleSpeed: Float, val sizePx: Float, val colorIndex: Int)

data class SunMoteParticle(val x: Float, val y: Float, val points: Int, val layer: Int, val driftSpeed: Float, val brightnessOffset: Int, val sizePx: Float, val colorIndex: Int)

/**
 * Unlike the particle classes, this has no layer or sizePx; its size is the baseR field.
 */
data class OrbPoint(val nx: Float, val ny: Float, val breatheSpeed: Float, val phase: Float, val baseR: Float, val speedX: Float, val speedY: Float, val drift: Float, val colorIndex: Int)

data class StarPoint(val offset: Float, val driftX: Float, val driftY: Float, val nx: Float, val fallSpeed: Float, val twinkleRate: Float, val colorIndex: Int, val baseR: Float)

data class FirefliesParticle(val speed: Float, val offset: Float, val driftFreq: Float, val driftAmp: Float, val nx: Float, val radius: Float, val breatheSpeed: Float, val breatheOffset: Float, val peakAlpha: Float)

data class MeteorParticle(val speed: Float, val offset: Float, val swayPhase: Float, val nx: Float, val length: Float, val peakAlpha: Float, val slant: Float, val strokeWidth: Float)

data class FallingOvalParticle(val speed: Float, val offset: Float, val swayAmplitude: Float, val nx: Float, val peakAlpha: Float, val spin: Float, val radius: Float)

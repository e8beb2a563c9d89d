/*
 * Draws one of several animated decorative particle layers over the screen, chosen by the
 * AppThemeEffect given to SeasonalEffectOverlay. Each overlay composable picks its colours from
 * the background luminance. It builds a fixed particle list from a seeded Random, rebuilt only
 * when density changes, and drives one looping float from an infinite transition. Its Canvas
 * passes that float on every frame to a matching private DrawScope function. That function turns
 * each particle's stored fractions into pixel positions, alpha and size, then draws circles or
 * paths. The particle lists are never changed after creation, so all motion comes from the loop
 * value.
 */
@file:JvmName("SeasonalEffects")

package app.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import java.util.Random
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Picks the overlay for the given effect; None emits nothing, so no Canvas or animation is created
 * for it.
 */
@Composable
fun SeasonalEffectOverlay(effect: AppThemeEffect, modifier: Modifier = Modifier) {
    when (effect) {
        AppThemeEffect.None -> Unit
        AppThemeEffect.Snow -> SnowOverlay(modifier)
        AppThemeEffect.Petals -> PetalsOverlay(modifier)
        AppThemeEffect.Leaves -> LeavesOverlay(modifier)
        AppThemeEffect.Sparkles -> SparklesOverlay(modifier)
        AppThemeEffect.SunMotes -> SunMotesOverlay(modifier)
    }
}

/**
 * Number of snowflakes built in SnowOverlay; the other overlays write their counts inline.
 */
private val snowFlakeCount = 56

/**
 * Used by LeavesOverlay when the background is light; each leaf takes one entry at random when the
 * particles are built.
 */
private val leavesDarkColors = listOf(
    Color(0xFFC04A1A),
    Color(0xFFB8302A),
    Color(0xFFC98A1A),
    Color(0xFF8A5A1A),
)

/**
 * Used by LeavesOverlay when the background is dark.
 */
private val leavesLightColors = listOf(
    Color(0xFFE88A3A),
    Color(0xFFE05A4A),
    Color(0xFFE8B84A),
    Color(0xFFB87A3A),
)

/**
 * Used by SparklesOverlay on a light background. A sparkle stores only an index into the chosen
 * list, and the list is not rebuilt on a theme change, so this list and sparkleDarkColors both
 * have four entries to keep that index in range.
 */
private val sparkleLightColors = listOf(
    Color(0xFFD4A017),
    Color(0xFFC8102E),
    Color(0xFF1F7A4A),
    Color(0xFF8A5CC0),
)

private val sparkleDarkColors = listOf(
    Color(0xFFF5D76E),
    Color(0xFFE8456B),
    Color(0xFF5DD8A5),
    Color(0xFFB18CFF),
)

/**
 * Sun mote palette for light backgrounds; it has the same three-entry length as sunMoteDarkColors,
 * for the same stored-index reason as the sparkle palettes.
 */
private val sunMoteLightColors = listOf(
    Color(0xFFFFB347),
    Color(0xFFFFD97A),
    Color(0xFFFFF0B8),
)

private val sunMoteDarkColors = listOf(
    Color(0xFFFFD76E),
    Color(0xFFFFE8A0),
    Color(0xFFFFB347),
)

// --- Snow overlay -------------------------------------------------------------

@JvmName("snowOverlay")
@Composable
fun SnowOverlay(modifier: Modifier) {
    // Reading colorScheme here makes the overlay recompose when the theme changes, which updates
    // the accent without touching the particles.
    val scheme = MaterialTheme.colorScheme
    // A background whose relative luminance is above 0.5 counts as light; this flips the accent
    // and the alpha boost below.
    val isLightTheme = scheme.background.luminance() > 0.5f
    val accent = if (isLightTheme) Color(0xFF4A6FB0L) else Color(0xFFEAF4FFL)
    // On light backgrounds layer opacity is raised by 15%, e.g. layer 2 goes from 0.55 to 0.6325
    // before the 0.9 cap in drawSnow.
    val alphaBoost = if (isLightTheme) 1.15f else 1.0f
    val density = LocalDensity.current
    // Flakes are rebuilt only when density changes, because radiusPx is converted from dp with it;
    // colour is not stored in the particles.
    val snow = remember(density) {
        // A fixed seed gives the same flake layout on every rebuild.
        val random = Random(2026L)
        with(density) {
            List(snowFlakeCount) {
                // Positions are fractions of the canvas in [0,1); radius is 0.8 to 2.8 dp, alpha
                // 0.18 to 0.58, wobble phase 0 to about 2π and layer 1 to 3.
                BubbleParticle(
                    x = random.nextFloat(),
                    y = random.nextFloat(),
                    layer = random.nextInt(3) + 1,
                    radiusPx = (random.nextFloat() * 2f + 0.8f).dp.toPx(),
                    alpha = random.nextFloat() * 0.4f + 0.18f,
                    speed = random.nextFloat() * 0.022f + 0.006f,
                    wobbleSpeed = random.nextFloat() * 1.4f + 1.4f,
                    wobblePhase = 6.2832f * random.nextFloat(),
                    wobbleAmp = random.nextFloat() * 0.8f + 0.6f,
                )
            }
        }
    }
    // One 30 s linear loop from 0 to 1 drives every flake.
    val progress = rememberInfiniteTransition(label = "snow").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(30_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "snowT",
    )
    Canvas(modifier.fillMaxSize()) {
        // progress.value is read inside the draw lambda, so each frame redraws the Canvas rather
        // than recomposing the overlay.
        drawSnow(progress.value, snow, alphaBoost, accent)
    }
}

// --- Petals overlay -----------------------------------------------------------

@JvmName("petalsOverlay")
@Composable
fun PetalsOverlay(modifier: Modifier) {
    val scheme = MaterialTheme.colorScheme
    val isLightTheme = scheme.background.luminance() > 0.5f
    val accent = if (isLightTheme) Color(0xFFF7B8CFL) else Color(0xFFE294B6L)
    val alphaBoost = if (isLightTheme) 1.15f else 1.0f
    val density = LocalDensity.current
    // 22 petals in layers 1 or 2, with a radius of 3 to 6.5 dp and a rotation offset of 180 to
    // 540.
    val petals = remember(density) {
        val random = Random(2027L)
        with(density) {
            List(22) {
                PetalParticle(
                    x = random.nextFloat(),
                    y = random.nextFloat(),
                    layer = random.nextInt(2) + 1,
                    sizePx = (random.nextFloat() * 3.5f + 3f).dp.toPx(),
                    alpha = random.nextFloat() * 0.4f + 0.45f,
                    speed = random.nextFloat() * 0.05f + 0.03f,
                    rotationOffset = random.nextFloat() * 360f + 180f,
                )
            }
        }
    }
    // A 36 s loop from 0 to 1, which drawPetals turns into fall, sway and rotation.
    val progress = rememberInfiniteTransition(label = "petals").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(36_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "petalsT",
    )
    Canvas(modifier.fillMaxSize()) {
        drawPetals(progress.value, petals, alphaBoost, accent)
    }
}

@JvmName("leavesOverlay")
@Composable
fun LeavesOverlay(modifier: Modifier) {
    val scheme = MaterialTheme.colorScheme
    val isLightTheme = scheme.background.luminance() > 0.5f
    // Light backgrounds take leavesDarkColors and dark ones take leavesLightColors.
    val palette = if (isLightTheme) leavesDarkColors else leavesLightColors
    val density = LocalDensity.current
    // Each leaf keeps its own colour, picked once at build time; because the list is keyed only on
    // density, a theme switch keeps those colours until density changes.
    val leaves = remember(density) {
        val random = Random(2028L)
        with(density) {
            List(20) {
                LeafParticle(
                    x = random.nextFloat(),
                    y = random.nextFloat(),
                    layer = random.nextInt(2) + 1,
                    sizePx = (random.nextFloat() * 4f + 4f).dp.toPx(),
                    alpha = random.nextFloat() * 0.4f + 0.55f,
                    speed = random.nextFloat() * 0.06f + 0.04f,
                    rotationOffset = random.nextFloat() * 540f + 180f,
                    color = palette[random.nextInt(palette.size)],
                )
            }
        }
    }
    // A 32 s loop from 0 to 1 feeding drawLeaves.
    val progress = rememberInfiniteTransition(label = "leaves").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(32_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "leavesT",
    )
    Canvas(modifier.fillMaxSize()) {
        drawLeaves(progress.value, leaves)
    }
}

@JvmName("sparklesOverlay")
@Composable
fun SparklesOverlay(modifier: Modifier) {
    val scheme = MaterialTheme.colorScheme
    val isLightTheme = scheme.background.luminance() > 0.5f
    // Sparkles store only a palette index, so their colour follows a theme change without a
    // rebuild.
    val palette = if (isLightTheme) sparkleLightColors else sparkleDarkColors
    val density = LocalDensity.current
    val sparkles = remember(density) {
        val random = Random(2029L)
        with(density) {
            // pulseRate is a whole number from 1 to 3, phase runs from 0 to 2π and size from 0.8
            // to 2 dp.
            List(46) {
                SparkleParticle(
                    x = random.nextFloat(),
                    y = random.nextFloat(),
                    phase = random.nextFloat() * 2f * PI.toFloat(),
                    sides = random.nextInt(4) + 2,
                    layer = random.nextInt(3) + 1,
                    pulseRate = random.nextInt(3) + 1,
                    twinkleSpeed = random.nextFloat() * 0.012f + 0.006f,
                    sizePx = (random.nextFloat() * 1.2f + 0.8f).dp.toPx(),
                    colorIndex = random.nextInt(palette.size),
                )
            }
        }
    }
    // Unlike the snow, petal and leaf loops, this one runs from 0 to about 2π in 3 s, so
    // drawSparkles uses it directly as an angle.
    val progress = rememberInfiniteTransition(label = "sparkles").animateFloat(
        initialValue = 0f,
        targetValue = 6.2832f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "sparklesT",
    )
    Canvas(modifier.fillMaxSize()) {
        drawSparkles(progress.value, sparkles, palette)
    }
}

@JvmName("sunMotesOverlay")
@Composable
fun SunMotesOverlay(modifier: Modifier) {
    val scheme = MaterialTheme.colorScheme
    val isLightTheme = scheme.background.luminance() > 0.5f
    val palette = if (isLightTheme) sunMoteLightColors else sunMoteDarkColors
    val density = LocalDensity.current
    val sunMotes = remember(density) {
        val random = Random(2030L)
        with(density) {
            // brightnessOffset (1 to 3) sets how many float cycles a mote makes per loop; size is
            // 1 to 3 dp.
            List(40) {
                val x = random.nextFloat()
                // the second value is drawn and discarded
                random.nextFloat()
                SunMoteParticle(
                    x = x,
                    y = random.nextFloat(),
                    points = random.nextInt(2) + 1,
                    layer = random.nextInt(3) + 1,
                    driftSpeed = random.nextFloat() * 0.04f + 0.02f,
                    brightnessOffset = random.nextInt(3) + 1,
                    sizePx = (random.nextFloat() * 2f + 1f).dp.toPx(),
                    colorIndex = random.nextInt(palette.size),
                )
            }
        }
    }
    // Runs from 0 to about 2π over 8 s and is used as an angle in drawSunMotes.
    val progress = rememberInfiniteTransition(label = "sunmotes").animateFloat(
        initialValue = 0f,
        targetValue = 6.2832f,
        animationSpec = infiniteRepeatable(
            animation = tween(8000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "sunmotesT",
    )
    Canvas(modifier.fillMaxSize()) {
        drawSunMotes(progress.value, sunMotes, palette)
    }
}

/**
 * Moves each flake down by progress times its speed, wraps it with modulo 1 and sways it sideways,
 * then fades it by layer and twinkle. Example: y 0.995, speed 0.02 and progress 0.5 give (0.995 +
 * 0.01) % 1 = 0.005, just below the top edge.
 */
private fun DrawScope.drawSnow(
    progress: Float,
    snow: List<BubbleParticle>,
    alphaBoost: Float,
    tint: Color,
) {
    // Maps the 0 to 1 loop onto one full turn so the sine terms below can use it as an angle.
    val twinkleT = progress * (2f * PI.toFloat())
    snow.forEach { snowflake ->
        val fall = progress * snowflake.speed
        val y = ((snowflake.y + fall) % 1f) * size.height
        // The sway is 1.2% to 2.8% of the width either side.
        val x = snowflake.x * size.width +
            sin(twinkleT * snowflake.wobbleSpeed + snowflake.wobblePhase) * snowflake.wobbleAmp * 0.02f * size.width
        // Deeper layers are more opaque: layers 1, 2 and 3 give 0.32, 0.55 and 0.78, scaled by
        // alphaBoost and capped at 0.9.
        val layerAlpha = (when (snowflake.layer) {
            1 -> 0.32f
            2 -> 0.55f
            else -> 0.78f
        } * alphaBoost).coerceAtMost(0.9f)
        // Twinkle stays between 0.6 and 1.0 and makes two whole cycles per loop because the angle
        // is doubled, so it lines up again at the restart.
        val twinkle = (0.6f + 0.4f * ((sin(twinkleT * 2f + snowflake.wobblePhase) + 1f) / 2f))
        // Final alpha multiplies three factors, e.g. layer 3 on a dark theme (0.78) × twinkle 0.8
        // × particle alpha 0.3 ≈ 0.19.
        drawCircle(
            color = tint.copy(alpha = layerAlpha * twinkle * snowflake.alpha),
            radius = snowflake.radiusPx,
            center = Offset(x, y),
        )
    }
}

/**
 * Uses the same fall and wrap as the petals, with a sway of 3.2% of the width either side and
 * opacity by layer. Each leaf is a circle in its own colour, drawn inside a rotation about its
 * centre.
 */
private fun DrawScope.drawLeaves(
    progress: Float,
    leaves: List<LeafParticle>,
) {
    val t = progress * (2f * PI.toFloat())
    leaves.forEach { leaf ->
        val progressY = (progress * leaf.speed + leaf.y) % 1f
        val y = progressY * size.height
        // Sway frequency scales with layer, so layer 2 leaves sway twice per loop; rotationOffset
        // also serves as the sine phase.
        val x = leaf.x * size.width + sin(t * leaf.layer + leaf.rotationOffset) * 0.032f * size.width
        val layerAlpha = when (leaf.layer) {
            1 -> 0.42f
            2 -> 0.58f
            else -> 0.74f
        }
        // 57.2957 converts the radian angle to degrees, so over one loop a leaf turns layer × 360
        // degrees plus its offset, taken modulo 360.
        rotate(
            degrees = (t * leaf.layer * 57.2957f + leaf.rotationOffset) % 360f,
            pivot = Offset(x, y),
        ) {
            drawCircle(
                color = leaf.color.copy(alpha = layerAlpha * leaf.alpha),
                radius = leaf.sizePx,
                center = Offset(x, y),
            )
        }
    }
}

/**
 * Follows the drawLeaves motion but uses the shared tint and a wider sway of 5% of the width
 * either side, with alphaBoost applied under a 0.92 cap.
 */
private fun DrawScope.drawPetals(
    progress: Float,
    petals: List<PetalParticle>,
    alphaBoost: Float,
    tint: Color,
) {
    val t = progress * (2f * PI.toFloat())
    petals.forEach { petal ->
        val progressY = (progress * petal.speed + petal.y) % 1f
        val y = progressY * size.height
        val x = petal.x * size.width +
            sin(t * petal.layer + petal.rotationOffset) * 0.05f * size.width
        // Example: layer 2 on a light theme gives 0.58 × 1.15 ≈ 0.667, below the cap.
        val layerAlpha = (when (petal.layer) {
            1 -> 0.42f
            2 -> 0.58f
            else -> 0.74f
        } * alphaBoost).coerceAtMost(0.92f)
        rotate(
            degrees = (t * petal.layer * 57.2957f + petal.rotationOffset) % 360f,
            pivot = Offset(x, y),
        ) {
            drawCircle(
                color = tint.copy(alpha = layerAlpha * petal.alpha),
                radius = petal.sizePx,
                center = Offset(x, y),
            )
        }
    }
}

/**
 * Keeps each sparkle fixed in place and pulses its brightness and size. It draws a glow circle, a
 * four-point star and a white core in that order, so the core sits on top.
 */
private fun DrawScope.drawSparkles(
    progress: Float,
    sparkles: List<SparkleParticle>,
    colors: List<Color>,
) {
    sparkles.forEach { sparkle ->
        // pulseRate (1 to 3) whole shimmers per loop, so the phase runs on across each restart.
        val shimmer = (1f + sin(progress * sparkle.pulseRate + sparkle.phase)) / 2f
        // Shimmer from 0 to 1 maps alpha to 0.4..0.95 and size to 1..1.25 × sizePx, e.g. shimmer
        // 0.5 gives alpha 0.675 and a 1.125 boost; the core's alpha × shimmer makes it vanish at
        // shimmer 0.
        val alpha = 0.4f + 0.55f * shimmer
        val radiusBoost = 1f + 0.25f * shimmer
        val drawRadius = sparkle.sizePx * radiusBoost
        val center = Offset(sparkle.x * size.width, sparkle.y * size.height)
        val color = colors[sparkle.colorIndex]

        // draw sparkle (4-point star with glow)
        val path = Path().apply {
            // The four tips lie at drawRadius from the centre and the inner corners at 0.25 ×
            // drawRadius on each axis, which gives the star its narrow waist.
            val outer = drawRadius
            val inner = drawRadius * 0.25f
            moveTo(center.x, center.y - outer) // top
            lineTo(center.x + inner, center.y - inner) // top-right
            lineTo(center.x + outer, center.y) // right
            lineTo(center.x + inner, center.y + inner) // bottom-right
            lineTo(center.x, center.y + outer) // bottom
            lineTo(center.x - inner, center.y + inner) // bottom-left
            lineTo(center.x - outer, center.y) // left
            lineTo(center.x - inner, center.y - inner) // top-left
            close()
        }

        // outer glow
        drawCircle(
            color = color.copy(alpha = alpha * 0.15f),
            radius = drawRadius * 1.8f,
            center = center,
        )

        // sparkle shape
        drawPath(
            path = path,
            color = color.copy(alpha = alpha),
        )

        // bright center dot
        drawCircle(
            color = Color.White.copy(alpha = alpha * shimmer),
            radius = drawRadius * 0.6f,
            center = center,
        )
    }
}

/**
 * Floats each mote around its base point by up to 15 px vertically and 8 px horizontally, in raw
 * pixels independent of density. It then draws a solid circle and a larger, fainter glow.
 */
private fun DrawScope.drawSunMotes(
    progress: Float,
    sunMotes: List<SunMoteParticle>,
    colors: List<Color>,
) {
    sunMotes.forEach { mote ->
        val floatY = sin(progress * mote.brightnessOffset + mote.x * 6.28f) * 15f
        val floatX = cos(progress * mote.brightnessOffset + mote.y * 6.28f) * 8f

        val x = mote.x * size.width + floatX
        val y = mote.y * size.height + floatY

        // The pulse depends only on layer, so all motes in the same layer brighten and grow
        // together, one cycle per 8 s loop.
        val pulse = 0.5f + 0.5f * sin(progress + mote.layer * 1.5f)
        // Pulse from 0 to 1 gives alpha 0.3..0.7 and radius 0.8..1.2 × sizePx; the glow uses twice
        // that radius at 30% of the alpha.
        val alpha = 0.3f + 0.4f * pulse
        val radius = mote.sizePx * (0.8f + 0.4f * pulse)

        val color = colors[mote.colorIndex]

        // sun mote
        drawCircle(
            color = color.copy(alpha = alpha),
            radius = radius,
            center = Offset(x, y),
        )

        // gentle outer glow
        drawCircle(
            color = color.copy(alpha = alpha * 0.3f),
            radius = radius * 2f,
            center = Offset(x, y),
        )
    }
}

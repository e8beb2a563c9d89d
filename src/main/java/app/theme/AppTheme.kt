package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ColorScheme

/**
 * As a data class, two themes are equal only when every field matches, colors and effect included.
 */
data class AppTheme(
    val id: String,
    val title: Int,
    val dark: Boolean,
    val colors: ColorScheme,
    val seasonal: Boolean = false,
    val thematic: Boolean = false,
    /** Id do tema pai. */
    val parentId: String? = null,
    /** Emoji opcional. */
    val emoji: String? = null,
    /** Gradiente de destaque opcional. */
    val accentGradient: List<Color>? = null,
    /** Efeito visual animado do tema. */
    val effect: AppThemeEffect = AppThemeEffect.None,
)

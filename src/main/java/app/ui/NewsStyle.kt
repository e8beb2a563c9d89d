package app.ui

import androidx.compose.ui.graphics.Color

// Accent color, container tint and a short label.
data class NewsStyle(val accent: Color, val container: Color, val label: String)

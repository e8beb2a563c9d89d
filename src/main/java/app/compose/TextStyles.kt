@file:JvmName("TextStyles")

package app.compose

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/** `style.copy(fontFamily = family)` for Java callers, which can't reach the mangled `copy`. */
fun withFontFamily(style: TextStyle, family: FontFamily): TextStyle = style.copy(fontFamily = family)

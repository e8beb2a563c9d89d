package app.graphics

import androidx.compose.ui.graphics.Color

/** Compose's Color(Int) and Color(Long) factories (ColorKt), under the name the decompiled icon code calls them by. */
object ColorFunctions {
    fun fromInt(argb: Int): Color = Color(argb)

    fun fromLong(argb: Long): Color = Color(argb)
}

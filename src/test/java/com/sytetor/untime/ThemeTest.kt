package com.sytetor.untime

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.theme.Themes
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The saved theme colours the app; ids and aliases resolve through the catalogue. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain =
        RuleChain.outerRule(StubRule(StubRule.welcomed + ("theme" to "midnight"))).around(compose)

    @Test fun savedThemeColoursTheRoot() {
        compose.waitForIdle()
        val midnight = Themes.getThemeById("midnight")
        assertEquals(midnight, Themes.getThemeById(compose.activity.viewModel.theme.value))
        val view = compose.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(image))
        // The root's background fills the screen behind the picker; its middle row's end shows it.
        assertEquals(midnight.colors.background.toArgb(), image.getPixel(view.width - 2, view.height / 2))
    }

    @Test fun catalogueResolvesAliasesAndUnknownIds() {
        assertEquals("winter_ice", Themes.getThemeById("newyear_ice").id)
        assertEquals(Themes.defaultTheme, Themes.getThemeById("classic"))
        assertEquals(25, Themes.everyTheme.map { it.id }.distinct().size)
    }
}

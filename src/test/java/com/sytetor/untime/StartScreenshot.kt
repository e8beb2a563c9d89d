/*
 * Draws the activity's decor view into an ARGB bitmap once the compose rule is idle and writes it
 * as a PNG at a path relative to the working directory. NATIVE graphics mode makes Robolectric
 * rasterize the Canvas into the bitmap, so the saved image has the screen's pixels.
 */
package com.sytetor.untime

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: starts the stub server, launches MainActivity on a fresh install and saves
 * its first screen to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenshot {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule()).around(compose)

    @Test fun firstScreen() {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // The decor view needs a nonzero width and height, which it has only after layout, so
        // waitForIdle runs first.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Creates the output folder so the FileOutputStream below does not fail on a missing
        // directory.
        File("target").mkdirs()
        FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

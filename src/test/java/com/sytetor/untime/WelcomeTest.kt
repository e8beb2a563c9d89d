package com.sytetor.untime

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.gravitek.untime.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** First run: language step, feature pages, finish; the overlay stays gone afterwards. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule()).around(compose)

    private fun text(id: Int) = compose.activity.getString(id)

    private fun click(label: String) {
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    @Test fun languageFeaturesFinish() {
        // Both locales of locales_config are offered, each in its own language.
        compose.onNodeWithText(text(R.string.welcome_language_title)).assertExists()
        compose.onNodeWithText("English").assertExists()
        click("Русский")
        click(text(R.string.welcome_continue))
        assertEquals("ru", AppCompatDelegate.getApplicationLocales()[0]?.language)

        // Three feature pages: Continue twice, then Start.
        click(text(R.string.welcome_continue))
        click(text(R.string.welcome_continue))
        click(text(R.string.welcome_start))
        val prefs = compose.activity.getSharedPreferences("UnTime", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("welcome_completed_v1", false))
        compose.onNodeWithText(text(R.string.welcome_start)).assertDoesNotExist()

        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.welcome_language_title)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.welcome_continue)).assertDoesNotExist()
    }
}

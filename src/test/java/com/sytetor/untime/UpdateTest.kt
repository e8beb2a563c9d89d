package com.sytetor.untime

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.gravitek.untime.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A remote config naming a newer version shows the update dialog; Update opens the link, Later closes it. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val url = "https://app.example/download/untime-99.apk"
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(
        StubRule(StubRule.welcomed, config = """{"latestVersion": 99, "updateUrl": "$url", "themes": []}""")
    ).around(compose)

    private fun waitForDialog() {
        val label = compose.activity.getString(R.string.update_action)
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun updateOpensTheLink() {
        waitForDialog()
        compose.onNodeWithText(compose.activity.getString(R.string.update_action)).performClick()
        val started = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
        compose.onNodeWithText(compose.activity.getString(R.string.update_action)).assertDoesNotExist()
    }

    @Test fun laterClosesTheDialog() {
        waitForDialog()
        compose.onNodeWithText(compose.activity.getString(R.string.later)).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(compose.activity.getString(R.string.update_action)).assertDoesNotExist()
        assertEquals(99, compose.activity.getSharedPreferences("UnTime", 0).getInt("update_shown_version", 0))
    }
}

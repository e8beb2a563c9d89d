package app.settings

import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.gravitek.untime.R
import com.sytetor.untime.MainActivity
import com.sytetor.untime.StubRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dialogs Home opens (settings, merge groups, share, FAQ, news), group 101 chosen. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.withGroup)).around(compose)

    private fun s(id: Int) = compose.activity.getString(id)
    private val prefs get() = compose.activity.getSharedPreferences("UnTime", 0)

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun open(description: Int) {
        val text = s(description)
        waitFor(text)
        compose.onAllNodes(hasText(text) or hasContentDescription(text)).onFirst().performClick()
    }

    @Test fun settingsSaveThemeNotificationsAndLinks() {
        open(R.string.settings)
        waitFor(s(R.string.settings_theme))
        compose.onNodeWithText(s(R.string.theme_standard)).performClick()
        compose.onAllNodesWithText(s(R.string.theme_mint), substring = true).onFirst().performScrollTo().performClick()
        compose.onAllNodes(isToggleable() and hasAnyAncestor(isDialog())).onFirst().performScrollTo().performClick()   // class start
        compose.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))[3].performScrollTo().performClick()          // weather mode
        compose.onNodeWithText(s(R.string.user_agreement)).performScrollTo().performClick()
        val view = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://app-site.example/terms.html", view.dataString)
        compose.onNodeWithText(s(R.string.save)).performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("mint", compose.activity.viewModel.theme.value)
        assertEquals("mint", prefs.getString("theme", null))
        assertTrue(prefs.getBoolean("notify_start", false))
        assertTrue(prefs.getBoolean("weather_mode_enabled", false))
        assertEquals(77, shadowOf(compose.activity).lastRequestedPermission.requestCode)
    }

    @Test fun mergeGroupsAddsAGroupFromThePicker() {
        val title = compose.activity.getString(R.string.schedule_group_title, "101")
        waitFor(title)
        compose.onNodeWithText(title).performClick()
        waitFor(s(R.string.merge_add_group))
        compose.onNodeWithText(s(R.string.merge_add_group)).performClick()
        waitFor("Faculty of Physics")
        compose.onNodeWithText("Faculty of Physics").performClick()
        waitFor("102")
        compose.onNodeWithText("102").performClick()
        compose.waitUntil(15_000) { compose.activity.viewModel.getLessons().any { it.id == "g-102" } }
    }

    @Test fun shareSendsTheTimetableText() {
        open(R.string.share_content_description)
        waitFor(s(R.string.share_options_breaks))
        compose.onNodeWithText(s(R.string.share_options_breaks)).performClick()
        compose.waitForIdle()
        assertTrue(prefs.getBoolean("share_include_breaks", false))
        compose.onNodeWithContentDescription(s(R.string.share)).performClick()
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }

    @Test fun faqListsQuestionsAndAnswers() {
        open(R.string.settings)
        waitFor(s(R.string.faq))
        compose.onNodeWithText(s(R.string.faq)).performScrollTo().performClick()
        waitFor(s(R.string.faq_q_offline))
        compose.onNodeWithText(s(R.string.faq_q_merge)).assertExists()
        compose.onNodeWithText(s(R.string.faq_q_offline)).performClick()
        waitFor(s(R.string.faq_a_offline))
    }

    @Test fun newsListsItemsWithBannerAndClearsTheBadge() {
        open(R.string.news)
        waitFor("Room change")
        compose.onNodeWithText("Welcome").assertExists()
        compose.onNodeWithText(s(R.string.news_telegram_title)).assertExists()
        compose.onNodeWithContentDescription(s(R.string.news_telegram_dismiss)).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(s(R.string.news_telegram_title)).assertDoesNotExist()
        assertTrue(prefs.getBoolean("news_telegram_banner_dismissed_v1", false))
        assertFalse(compose.activity.viewModel.badgeVisible.value)
    }
}

/*
 * Drives MainActivity's home timetable through Compose semantics under Robolectric, with StubRule
 * outermost so the stub server and a saved group exist before launch. Helper methods wait on text
 * or content descriptions, pick Monday and press back through the activity. The tests cover the
 * day list, the week grid, lesson details, a professor timetable stacked over the details, handing
 * a location to a maps app, and the header link to group merging.
 */
package app.ui

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.onRoot
import com.gravitek.untime.R
import com.sytetor.untime.MainActivity
import com.sytetor.untime.StubRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home timetable of group 101 (stub: Monday Mechanics 08:30 and Calculus 10:15, Tuesday off). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class HomeScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * RuleChain runs StubRule's before() ahead of the activity launch and its after() once the
     * compose rule has torn the activity down.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.withGroup)).around(compose)

    /**
     * Resolves strings through the activity, so expected labels follow the app's locale and format
     * arguments.
     */
    private fun s(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    /**
     * Matches a text substring or a content description, so labels inside longer text and
     * icon-only buttons both count.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Shows this week's Monday through the (last drawn) week strip. */
    private fun monday() {
        waitFor(s(R.string.weekday_mon))
        // Several nodes can carry the weekday label; waiting for Calculus afterwards confirms that
        // Monday's list is on screen.
        compose.onAllNodesWithText(s(R.string.weekday_mon)).onLast().performClick()
        waitFor("Calculus")
    }

    private fun back() {
        // Going through the activity's dispatcher runs any registered back callbacks, and
        // waitForIdle lets the resulting recomposition settle.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
    }

    @Test fun dayShowsLessonsBreakAndDayOff() {
        monday()
        waitFor("Mechanics")
        waitFor(s(R.string.break_label))
        // A left swipe moves to the next day, which in the stub is Tuesday with no lessons.
        compose.onRoot().performTouchInput { swipeLeft() }
        waitFor(s(R.string.status_day_off))
    }

    @Test fun weekGridAndArrows() {
        waitFor(s(R.string.view_mode_grid))
        compose.onNodeWithContentDescription(s(R.string.view_mode_grid)).performClick()
        waitFor("Programming")
        waitFor("Calculus")
        // The week range ("14 Dec – 20 Dec"); times in the cards have a colon.
        val range = {
            compose.onAllNodes(hasText(" – ", substring = true)).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.Text].joinToString() }.single { ':' !in it }
        }
        compose.waitForIdle()
        val before = range()
        // The "›" arrow moves the week forward; the test only requires that the range label
        // differs afterwards, not a particular value.
        compose.onAllNodesWithText("›").onLast().performClick()
        compose.waitForIdle()
        assertTrue(before != range())
    }

    @Test fun lessonDetailsOpenAndBackCloses() {
        monday()
        compose.onNodeWithText("Calculus").performClick()
        waitFor(s(R.string.lesson_professor))
        waitFor(s(R.string.lesson_audience))
        back()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(s(R.string.lesson_professor))).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun professorTimetableOverDetails() {
        monday()
        compose.onNodeWithText("Calculus").performClick()
        waitFor(s(R.string.lesson_professor))
        compose.onAllNodesWithText("Petrova Anna Sergeevna").onLast().performClick()
        // Counts visible back buttons: one belongs to the details and a second appears once the
        // professor's timetable opens over them.
        val backs = { compose.onAllNodes(hasContentDescription(s(R.string.back))).fetchSemanticsNodes().size }
        compose.waitUntil(10_000) { backs() == 2 }
        // Her Monday: Calculus in the home list, the details title and her own timetable page.
        compose.onAllNodesWithText(s(R.string.weekday_mon)).onLast().performClick()
        compose.waitUntil(15_000) { compose.onAllNodesWithText("Calculus").fetchSemanticsNodes().size >= 3 }
        // One back closes only the professor page, so a single back button and the details'
        // professor label are expected to remain.
        back()
        compose.waitUntil(5_000) { backs() == 1 }
        waitFor(s(R.string.lesson_professor))
    }

    @Test fun mapPreviewAndOpenInMaps() {
        monday()
        compose.onNodeWithText("Calculus").performClick()
        waitFor("© OpenStreetMap")
        // Robolectric records started activities instead of launching them, so nextStartedActivity
        // returns the intent fired by this click.
        compose.onNodeWithText(s(R.string.open_yandex_maps)).performScrollTo().performClick()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Checks only that the data string contains this exact pair of numbers, not the full
        // address format.
        assertTrue(intent.dataString!!.contains("84.9479,56.4698"))
    }

    @Test fun headerTitleOpensMergeGroups() {
        // The title is formatted with the group name "101" saved by StubRule.withGroup; the news
        // label is also awaited before the title is clicked.
        waitFor(s(R.string.schedule_group_title, "101"))
        waitFor(s(R.string.news))
        compose.onNodeWithText(s(R.string.schedule_group_title, "101")).performClick()
        waitFor(s(R.string.merge_groups_title))
    }
}

/*
 * Walks MainActivity's group picker on a welcomed install with no saved group. Choosing a faculty
 * and then a group must store the group id and switch the root to Home. A search with no match
 * must show the empty-state text. A second class stops the stub server to check the banner shown
 * when faculties fail to load.
 */
package com.sytetor.untime

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.ui.AppScreenState
import app.ui.HomeStateProvider
import com.gravitek.untime.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Faculty -> group through the view model, then Home; the search filters to the empty state. */
@RunWith(RobolectricTestRunner::class)
class PickerTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.welcomed)).around(compose)

    private fun waitFor(label: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(label)).fetchSemanticsNodes().isNotEmpty() }

    @Test fun facultyThenGroupOpensHome() {
        waitFor("Faculty of Mathematics")
        compose.onNodeWithText("Faculty of Mathematics").performClick()
        waitFor("202")
        compose.onNodeWithText("202").performClick()
        // The screen state comes from a HomeStateProvider built over the activity's view model
        // rather than from a UI search; the argument 1 is passed as is.
        compose.waitUntil(15_000) { HomeStateProvider(compose.activity.viewModel, 1).invoke() == AppScreenState.Home }
        // The stub's group labelled 202 carries the id g-202, which the picker is expected to save
        // under group_id.
        assertEquals("g-202", compose.activity.getSharedPreferences("UnTime", 0).getString("group_id", null))
    }

    @Test fun searchWithoutMatchShowsEmptyState() {
        waitFor("Faculty of History")
        // onNode requires exactly one editable field on the picker screen, otherwise it fails
        // before the input.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        waitFor(compose.activity.getString(R.string.picker_empty))
        compose.onNodeWithText("Faculty of History").assertDoesNotExist()
    }
}

/** When the server can't be reached the picker shows the error banner. */
@RunWith(RobolectricTestRunner::class)
class PickerErrorTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * down = true stops the server after its address has been set, so the picker's requests cannot
     * connect.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.welcomed, down = true)).around(compose)

    @Test fun serverDownShowsError() {
        val message = compose.activity.getString(R.string.picker_failed_faculties)
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(message, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}

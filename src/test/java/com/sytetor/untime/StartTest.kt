/*
 * Checks what the root screen shows at launch depending on saved preferences. With welcome done
 * and no group, the picker title appears and the stub's faculty list loads. With a saved group,
 * the view model's timetable must match it, the screen state must become Home and no picker title
 * may remain.
 */
package com.sytetor.untime

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.ui.AppScreenState
import app.ui.HomeStateProvider
import com.gravitek.untime.R
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Without a group the root shows the group picker. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.welcomed)).around(compose)

    @Test fun withoutGroupShowsPicker() {
        // The second wait, for a faculty from the stub, shows that the list has actually loaded
        // and not just the picker's title.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(compose.activity.getString(R.string.picker_title))).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Faculty of Physics")).fetchSemanticsNodes().isNotEmpty() }
    }
}

/** With a saved group the root shows Home for it. */
@RunWith(RobolectricTestRunner::class)
class StartWithGroupTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(StubRule(StubRule.withGroup)).around(compose)

    @Test fun withGroupShowsHome() {
        // Waits until the saved id g-101 has reached the view model's timetable before checking
        // the screen state.
        compose.waitUntil(10_000) { compose.activity.viewModel.getTimetable()?.id == "g-101" }
        compose.waitUntil(15_000) { HomeStateProvider(compose.activity.viewModel, 1).invoke() == AppScreenState.Home }
        // Lets pending recomposition settle, so the absence check below runs against the Home
        // content.
        compose.waitForIdle()
        compose.onNode(hasText(compose.activity.getString(R.string.picker_title))).assertDoesNotExist()
    }
}

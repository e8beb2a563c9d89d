/*
 * Renders the support sheet against a stub server started for each test, with ServerConfig.base
 * pointing at it and a test WorkManager installed. A SupportClient and SupportStub seed tickets,
 * replies, attachments and bans on the server and read back its state. The assertions combine
 * waits for UI text with direct server queries. Some tests switch ServerConfig.base mid-test and
 * bump a key counter so the sheet recomposes from scratch and loads again.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.support.OfflineQueue
import app.support.ServerConfig
import app.support.SupportClient
import com.gravitek.untime.R
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import stub.SupportStub

/** The support sheet against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SupportScreensTest {
    @get:Rule val rule = createComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StubServer
    private lateinit var client: SupportClient

    @Before fun start() {
        // Port 0 lets the stub take a free port, and url() then supplies that address to both the
        // app and direct requests.
        server = StubServer.start(0)
        ServerConfig.base = server.url()
        // Set up before any submit, because an offline submit schedules unique work that the test
        // later inspects.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        client = SupportClient(ctx)
    }

    @After fun stop() {
        server.stop()
        ServerConfig.base = null
    }

    private fun text(id: Int, vararg args: Any) = ctx.getString(id, *args)

    private fun waitFor(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The last argument is built from the body, so each distinct body in a test gets its own
     * value.
     */
    private fun newTicket(body: String) = client.createTicket("bug", "Subject", body, false, null, "c-$body")

    /** Uploads a file to the ticket's first message, as the app does. */
    private fun attach(ticketId: String, name: String, mime: String, bytes: ByteArray) {
        // The file name travels in the query string and the MIME type in Content-Type. X-Client-Id
        // ties the upload to the client that created the ticket, and the server must answer 201.
        val conn = URL("${server.url()}/api/support/tickets/$ticketId/attachments?name=$name").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("X-Client-Id", client.clientId)
        conn.setRequestProperty("Content-Type", mime)
        conn.outputStream.use { it.write(bytes) }
        assertEquals(201, conn.responseCode)
    }

    @Test fun openingShowsTheFormWithoutTicketAndTheChatWithOne() {
        var opened by mutableIntStateOf(0)
        // key(opened) discards the composable's remembered state whenever opened changes, so
        // incrementing it reopens the sheet as a fresh start.
        rule.setContent { key(opened) { supportContent({}, {}) } }
        waitFor(text(R.string.category))
        // The ticket is created only after the form has rendered, so just the reopened sheet can
        // load it and show the chat.
        val id = newTicket("It crashes")
        SupportStub.reply(id, "We are on it")
        opened++
        waitFor(text(R.string.ticket_title, id))
        rule.onNodeWithText("It crashes").assertExists()
        rule.onNodeWithText("We are on it").assertExists()
    }

    @Test fun leavingDuringTheLoadCancelsItWithoutAnError() {
        val error = mutableStateOf<String?>(null)
        val loading = mutableStateOf(false)
        runBlocking {
            // UNDISPATCHED runs supportLoad up to its first suspension before cancelAndJoin, so
            // the cancellation lands mid-load. Afterwards error must still be null and loading
            // false.
            launch(start = CoroutineStart.UNDISPATCHED) {
                supportLoad(OfflineQueue(ctx), ctx, loading, error, client, mutableStateOf(null), mutableStateOf(emptyList()), mutableStateOf(emptyList()), mutableStateOf(null))
            }.cancelAndJoin()
        }
        assertEquals(listOf(null, false), listOf(error.value, loading.value))
    }

    @Test fun submittingTheFormQueuesItOfflineOrCreatesTheTicket() {
        // No network: the ticket waits in the offline queue and the sync is scheduled.
        ServerConfig.base = "http://127.0.0.1:1"
        var opened by mutableIntStateOf(0)
        rule.setContent { key(opened) { supportContent({}, {}) } }
        waitFor(text(R.string.category))
        // The second editable field takes the text, which the later assertion reads back as the
        // queued ticket's body.
        rule.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("Offline question")
        rule.onNodeWithText(text(R.string.submit_ticket)).performScrollTo().performClick()
        // The unique work name must match the one the app schedules, or this list stays empty and
        // the wait times out.
        val work = { WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("support_sync").get() }
        rule.waitUntil(10_000) { work().isNotEmpty() }
        assertEquals("Offline question", OfflineQueue(ctx).getPendingTickets().single().body)
        // The test never runs the worker, so the sync stays ENQUEUED and the ticket remains in the
        // queue.
        assertEquals(WorkInfo.State.ENQUEUED, work().single().state)

        // Online: the ticket is created with its category and message, and its chat opens.
        ServerConfig.base = server.url()
        // With the real address restored, bumping the key reloads the sheet online.
        opened++
        waitFor(text(R.string.category))
        rule.onNodeWithText(text(R.string.support_category_question)).performClick()
        rule.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextInput("Where is my group?")
        rule.onNodeWithText(text(R.string.submit_ticket)).performScrollTo().performClick()
        // Waits on server state rather than the UI; single() also fails if the queued offline
        // ticket was sent during the reload.
        rule.waitUntil(10_000) { SupportStub.ticketIds(client.clientId).isNotEmpty() }
        val id = SupportStub.ticketIds(client.clientId).single()
        waitFor(text(R.string.ticket_title, id))
        val ticket = client.getTicket(id)
        assertEquals("question", ticket.category)
        assertEquals("Where is my group?", ticket.messages.single().body)
    }

    @Test fun chatSendsMessagesRefreshesAndResetsTheUnreadCount() {
        val id = newTicket("Hello")
        SupportStub.reply(id, "Hi, how can we help?")
        // There is one unread reply before the sheet opens. Showing it is expected to zero the
        // count on the server and in the UnTime preferences, where the -1 default would expose a
        // missing key.
        assertEquals(1, client.fetchBootstrap().activeTicket!!.unreadCount)
        rule.setContent { supportContent({}, {}) }
        waitFor("Hi, how can we help?")
        assertEquals(0, client.fetchBootstrap().activeTicket!!.unreadCount)
        assertEquals(0, ctx.getSharedPreferences("UnTime", 0).getInt("support_unread_count", -1))

        // With a ticket open, the first editable field is the chat input.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("The app crashes")
        rule.onNodeWithText(text(R.string.send)).performClick()
        rule.waitUntil(10_000) { client.getTicket(id).messages.any { it.body == "The app crashes" } }

        SupportStub.reply(id, "Fixed in the next version")
        // Advancing the compose clock by 31 seconds is expected to trigger the chat's periodic
        // refresh, so the new reply appears without any tap.
        rule.mainClock.advanceTimeBy(31_000)
        waitFor("Fixed in the next version")
    }

    @Test fun tappingAnAttachmentPreviewsAnImageOrOpensTheFile() {
        val id = newTicket("See files")
        // A 4×4 PNG is encoded in memory so the attachment holds real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        attach(id, "shot.png", "image/png", png)
        attach(id, "notes.txt", "text/plain", "log".toByteArray())
        rule.setContent { supportContent({}, {}) }
        waitFor("shot.png")

        rule.onNodeWithText("shot.png").performClick()
        // An image attachment is expected to open an in-app preview dialog rather than another
        // activity.
        rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("notes.txt").performClick()
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null result is kept
        // across polls.
        rule.waitUntil(10_000) {
            opened = opened ?: shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("text/plain", opened!!.type)
        // The file is expected to be handed out through the FileProvider authority built from the
        // package name.
        assertTrue(opened!!.data.toString().startsWith("content://${ctx.packageName}.fileprovider/"))
    }

    @Test fun aBannedUserSeesTheBanScreenInsteadOfTheForm() {
        // The ban is registered on the server for this client id with a reason. The sheet must
        // show that reason and a close button instead of the ticket form.
        SupportStub.ban(client.clientId, "Spam in tickets", 2_000_000_000L)
        rule.setContent { supportContent({}, {}) }
        waitFor(text(R.string.access_restricted))
        rule.onNodeWithText("Spam in tickets").assertExists()
        rule.onNodeWithText(text(R.string.close_app)).assertExists()
        assertTrue(rule.onAllNodesWithText(text(R.string.category)).fetchSemanticsNodes().isEmpty())
    }
}

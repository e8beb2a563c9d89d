package com.sytetor.untime.sync

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.support.OfflineQueue
import app.support.ServerConfig
import app.support.SupportClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.StubServer
import stub.SupportStub
import z9.QueuedTicket

/** Queued tickets and messages go out once the network is back. */
@RunWith(RobolectricTestRunner::class)
class SupportSyncWorkerTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StubServer

    @Before fun start() {
        server = StubServer.start(0)
        ServerConfig.base = server.url()
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
    }

    @After fun stop() {
        server.stop()
        ServerConfig.base = null
    }

    /** Schedules the sync as the app does, lets the network constraint be met, and waits for it. */
    private fun syncWithNetwork(): WorkInfo.State {
        scheduleMessageSync(ctx)
        val work = WorkManager.getInstance(ctx)
        val id = work.getWorkInfosForUniqueWork("support_sync").get().single { !it.state.isFinished }.id
        WorkManagerTestInitHelper.getTestDriver(ctx)!!.setAllConstraintsMet(id)
        repeat(200) {
            val state = work.getWorkInfoById(id).get()!!.state
            if (state.isFinished) return state
            Thread.sleep(50)
        }
        return work.getWorkInfoById(id).get()!!.state
    }

    @Test fun queuedTicketsAndMessagesAreSentWhenTheNetworkIsBack() {
        val queue = OfflineQueue(ctx)
        val client = SupportClient(ctx)
        queue.enqueueTicket(QueuedTicket("local-1", "bug", "Crash", "It crashes offline", false, null, 1))
        assertEquals(WorkInfo.State.SUCCEEDED, syncWithNetwork())
        val ticketId = SupportStub.ticketIds(client.clientId).single()
        assertEquals("It crashes offline", client.getTicket(ticketId).messages.single().body)
        assertTrue(queue.getPendingTickets().isEmpty())

        // A second queued ticket while one is open becomes a message of it; queued messages follow.
        queue.enqueueTicket(QueuedTicket("local-2", "bug", "Again", "Still crashing", false, null, 2))
        queue.enqueueMessage(ticketId, "Any news?")
        assertEquals(WorkInfo.State.SUCCEEDED, syncWithNetwork())
        assertEquals(listOf("It crashes offline", "Still crashing", "Any news?"), client.getTicket(ticketId).messages.map { it.body })
        assertTrue(queue.getPendingTickets().isEmpty() && queue.getPendingMessages().isEmpty())
    }
}

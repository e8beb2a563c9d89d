package com.sytetor.untime.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.support.ApiException
import app.support.OfflineQueue
import app.support.SupportClient
import app.support.TicketExistsException
import java.io.IOException

/**
 * Background worker to sync pending support tickets and messages.
 */
class SupportSyncWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Each item leaves the queue only after its send returns. On an exception it stays queued, and
     * items already sent stay removed.
     */
    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val offlineQueue = OfflineQueue(ctx)
        val supportClient = SupportClient(ctx)
        
        // The first failure ends the whole pass. Exceptions other than the three caught below
        // propagate out of doWork.
        return try {
            // First, sync pending tickets
            val pendingTickets = offlineQueue.getPendingTickets()
            for (ticket in pendingTickets) {
                try {
                    // On TicketExistsException the body goes to the existing ticket as a message
                    // with the same localId. The queued ticket is removed either way.
                    supportClient.createTicket(
                        category = ticket.category,
                        subject = ticket.displayName,
                        body = ticket.body,
                        contextShared = ticket.contextShared,
                        context = ticket.context,
                        clientMessageId = ticket.localId
                    )
                    offlineQueue.removeTicket(ticket.localId)
                } catch (e: TicketExistsException) {
                    // Ticket already exists, send as message instead
                    supportClient.sendMessage(e.ticketId, ticket.body, ticket.localId)
                    offlineQueue.removeTicket(ticket.localId)
                }
            }
            
            // Then, sync pending messages
            val pendingMessages = offlineQueue.getPendingMessages()
            for (message in pendingMessages) {
                supportClient.sendMessage(message.ticketId, message.body, message.clientMessageId)
                offlineQueue.removeMessage(message.localId)
            }
            
            // Reached only when every queued ticket and message was sent.
            Result.success()
        } catch (e: IOException) {
            // Network error, retry later
            Result.retry()
        } catch (e: ApiException) {
            // API error, don't retry
            Result.failure()
        } catch (e: InterruptedException) {
            // Thread interrupted, retry
            Thread.currentThread().interrupt()
            Result.retry()
        }
    }
}

/**
 * Sends the offline support queue once a network is available. Called after anything is queued; a
 * run already waiting or running gets this one chained after it, so nothing queued meanwhile is missed.
 */
fun scheduleMessageSync(context: Context) {
    val request = OneTimeWorkRequestBuilder<SupportSyncWorker>()
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .build()
    WorkManager.getInstance(context).enqueueUniqueWork("support_sync", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
}

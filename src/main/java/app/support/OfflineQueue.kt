/*
 * Keeps unsent support tickets and chat messages in private SharedPreferences, each kind as one
 * JSON array string under its own key. Every enqueue and remove reads the whole array, changes it
 * and writes it back, so the next load sees the new contents. The pending getters turn the stored
 * objects back into QueuedTicket and QueuedMessage values, and the remove methods drop entries by
 * localId once they are no longer needed.
 */
package app.support

import android.content.Context
import z9.QueuedMessage
import z9.QueuedTicket
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class OfflineQueue(context: Context) {
    private val preferences = context.getSharedPreferences("support_offline_queue", Context.MODE_PRIVATE)

    fun loadQueuedTickets(): JSONArray {
        val stored = preferences.getString("queued_tickets", null)
        // A missing or empty value, or one that fails to parse, reads as an empty queue instead of
        // throwing.
        if (stored.isNullOrEmpty()) return JSONArray()
        return runCatching { JSONArray(stored) }.getOrElse { JSONArray() }
    }

    fun loadQueuedMessages(): JSONArray {
        val stored = preferences.getString("queued_messages", null)
        if (stored.isNullOrEmpty()) return JSONArray()
        return runCatching { JSONArray(stored) }.getOrElse { JSONArray() }
    }

    fun enqueueTicket(ticket: QueuedTicket) {
        val queue = loadQueuedTickets()
        queue.put(
            JSONObject().apply {
                put("localId", ticket.localId)
                put("category", ticket.category)
                put("displayName", ticket.displayName)
                put("body", ticket.body)
                put("contextShared", ticket.contextShared)
                put("createdAt", ticket.createdAt)
                // The nested context object is written only for a non-null map; getPendingTickets
                // reads its absence, or an explicit JSON null, back as null.
                ticket.context?.let { contextMap ->
                    put(
                        "context",
                        JSONObject().apply {
                            contextMap.forEach { (key, value) ->
                                put(key, value)
                            }
                        }
                    )
                }
            }
        )
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("queued_tickets", queue.toString()).apply()
    }

    /**
     * Queues a chat message; the local id doubles as its clientMessageId, so a later send carries
     * the id the queue used.
     */
    fun enqueueMessage(ticketId: String, body: String) {
        // A fresh id per call, so queuing the same text twice gives two separate entries.
        val localId = UUID.randomUUID().toString()
        val queue = loadQueuedMessages()
        queue.put(JSONObject().put("localId", localId).put("ticketId", ticketId).put("body", body).put("clientMessageId", localId))
        preferences.edit().putString("queued_messages", queue.toString()).apply()
    }

    fun getPendingTickets(): List<QueuedTicket> {
        val queue = loadQueuedTickets()
        // getJSONObject and getString throw JSONException if an entry isn't an object or lacks a
        // required field.
        return (0 until queue.length()).map { index ->
            val entry = queue.getJSONObject(index)
            val context = if (entry.has("context") && !entry.isNull("context")) {
                val contextObject = entry.getJSONObject("context")
                // A linked map keeps the keys in the order the stored object yields them.
                linkedMapOf<String, String>().apply {
                    contextObject.keys().forEach { key ->
                        put(key, contextObject.getString(key))
                    }
                }
            } else {
                null
            }
            QueuedTicket(
                localId = entry.getString("localId"),
                category = entry.getString("category"),
                displayName = entry.getString("displayName"),
                body = entry.getString("body"),
                contextShared = entry.optBoolean("contextShared", false),
                context = context,
                createdAt = entry.optLong("createdAt", 0L)
            )
        }
    }

    fun removeTicket(localId: String) {
        val queue = loadQueuedTickets()
        val next = JSONArray()
        for (index in 0 until queue.length()) {
            val entry = queue.getJSONObject(index)
            // Every entry with the given localId is dropped; an unknown id writes the queue back
            // unchanged.
            if (entry.getString("localId") != localId) next.put(entry)
        }
        preferences.edit().putString("queued_tickets", next.toString()).apply()
    }

    fun getPendingMessages(): List<QueuedMessage> {
        val queue = loadQueuedMessages()
        return (0 until queue.length()).map { index ->
            val entry = queue.getJSONObject(index)
            QueuedMessage(
                localId = entry.getString("localId"),
                ticketId = entry.getString("ticketId"),
                body = entry.getString("body"),
                clientMessageId = entry.getString("clientMessageId")
            )
        }
    }

    /**
     * Same rebuild as removeTicket, applied to the messages key.
     */
    fun removeMessage(localId: String) {
        val queue = loadQueuedMessages()
        val next = JSONArray()
        for (index in 0 until queue.length()) {
            val entry = queue.getJSONObject(index)
            if (entry.getString("localId") != localId) next.put(entry)
        }
        preferences.edit().putString("queued_messages", next.toString()).apply()
    }
}

package app.support

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import z9.ActiveTicketRef
import z9.BootstrapResult
import z9.SupportAttachment
import z9.SupportMessage
import z9.Ticket

/**
 * Client of the support API (`https://app.example/api/support/`, through ServerConfig). Every call
 * blocks; callers run it on Dispatchers.IO. The client is known to the server by a random id kept
 * in the app's preferences. Network failures throw IOException; refusals throw ApiException,
 * BannedException or TicketExistsException.
 */
class SupportClient(context: Context) {
    private val appContext = context.applicationContext ?: context

    // One lock for all instances, so clients created at the same time agree on one id.
    val clientId: String by lazy {
        synchronized(SupportClient::class.java) {
            val prefs = appContext.getSharedPreferences("UnTime", Context.MODE_PRIVATE)
            prefs.getString("support_client_id", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("support_client_id", it).apply()
            }
        }
    }

    fun fetchBootstrap(): BootstrapResult {
        val json = JSONObject(String(request("GET", "bootstrap")))
        val active = json.optJSONObject("activeTicket")?.let {
            ActiveTicketRef(it.getString("id"), it.getString("status"), it.optInt("unreadCount"))
        }
        return BootstrapResult(json.optBoolean("banned"), json.optStringOrNull("banReason"), json.optLongOrNull("banUntil"), active)
    }

    /** The active ticket with its messages, or null when there is none. */
    fun fetchActiveTicket(): Ticket? = fetchBootstrap().activeTicket?.let { getTicket(it.id) }

    /** Reading a ticket marks the support replies read on the server. */
    fun getTicket(id: String): Ticket = parseTicket(JSONObject(String(request("GET", "tickets/${enc(id)}"))))

    /** Creates a ticket with its first message and returns the new ticket id. */
    fun createTicket(category: String, subject: String, body: String, contextShared: Boolean, context: Map<String, Any?>?, clientMessageId: String): String {
        val payload = JSONObject().put("category", category).put("subject", subject).put("body", body)
            .put("contextShared", contextShared).put("clientMessageId", clientMessageId)
        context?.let { payload.put("context", JSONObject(it)) }
        return JSONObject(String(request("POST", "tickets", payload.toString().toByteArray(), "application/json"))).getString("id")
    }

    /** Creates the ticket, uploads the files to its first message, and returns the stored ticket. */
    fun createTicket(category: String, subject: String, body: String, files: List<Uri>, info: Map<String, String>): Ticket {
        val id = createTicket(category, subject, body, info.isNotEmpty(), info.ifEmpty { null }, UUID.randomUUID().toString())
        files.forEach { uploadAttachment(id, null, it) }
        return getTicket(id)
    }

    /** Adds the user's message to a ticket and returns the message id. */
    fun sendMessage(ticketId: String, body: String, clientMessageId: String): String {
        val payload = JSONObject().put("body", body).put("clientMessageId", clientMessageId)
        return JSONObject(String(request("POST", "tickets/${enc(ticketId)}/messages", payload.toString().toByteArray(), "application/json"))).getString("id")
    }

    /** Sends the message with the files attached to it and returns the refreshed ticket. */
    fun sendMessage(ticketId: String, text: String, files: List<Uri>): Ticket {
        val messageId = sendMessage(ticketId, text, UUID.randomUUID().toString())
        files.forEach { uploadAttachment(ticketId, messageId, it) }
        return getTicket(ticketId)
    }

    /** Uploads a file to a message of the ticket (its first message when [messageId] is null). */
    fun uploadAttachment(ticketId: String, messageId: String?, uri: Uri) {
        val resolver = appContext.contentResolver
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        val name = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment ?: "file"
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("Cannot read $uri")
        val query = "name=${enc(name)}" + (messageId?.let { "&messageId=${enc(it)}" } ?: "")
        request("POST", "tickets/${enc(ticketId)}/attachments?$query", bytes, mime)
    }

    /** Downloads an attachment of the ticket into the cache (cache/support/) and returns the file. */
    fun downloadAttachment(ticketId: String, attachment: SupportAttachment): File {
        val dir = File(appContext.cacheDir, "support/${attachment.id}").apply { mkdirs() }
        val file = File(dir, attachment.name.substringAfterLast('/').ifBlank { "file" })
        file.writeBytes(request("GET", "tickets/${enc(ticketId)}/attachments/${enc(attachment.id)}"))
        return file
    }

    private fun request(method: String, path: String, body: ByteArray? = null, type: String? = null): ByteArray {
        val conn = (URL(ServerConfig.url(BASE + path)).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 30_000
            requestMethod = method
            setRequestProperty("X-Client-Id", clientId)
        }
        try {
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", type)
                conn.outputStream.use { it.write(body) }
            }
            val code = conn.responseCode
            if (code in 200..299) return conn.inputStream.use { it.readBytes() }
            val error = runCatching { JSONObject(conn.errorStream.bufferedReader().use { it.readText() }) }.getOrNull()
            when (error?.optString("error")) {
                "banned" -> throw BannedException(error.optStringOrNull("banReason"), error.optLongOrNull("banUntil"))
                "ticket_exists" -> throw TicketExistsException(error.getString("ticketId"), error.optStringOrNull("message"))
            }
            throw ApiException(error?.optStringOrNull("message") ?: "HTTP $code", code)
        } finally {
            conn.disconnect()
        }
    }

    private fun parseTicket(json: JSONObject): Ticket {
        val messages = ArrayList<SupportMessage>()
        val array = json.optJSONArray("messages") ?: JSONArray()
        for (i in 0 until array.length()) {
            val m = array.getJSONObject(i)
            val files = m.optJSONArray("attachments") ?: JSONArray()
            val attachments = (0 until files.length()).map { j ->
                val a = files.getJSONObject(j)
                SupportAttachment(a.getString("id"), a.getString("name"), a.optString("mimeType"), a.optLong("size"))
            }
            messages += SupportMessage(
                m.getString("id"), m.getString("authorType"), m.optString("body"), m.optLong("createdAt"),
                m.optLongOrNull("readAt"), m.optStringOrNull("clientMessageId"), attachments,
            )
        }
        return Ticket(
            json.getString("id"), json.optString("deviceId"), json.optString("displayName"), json.optString("category"),
            json.optString("status"), json.optBoolean("contextShared"), json.optLong("createdAt"), json.optLong("updatedAt"),
            json.optLongOrNull("closedAt"), messages,
        )
    }

    private fun JSONObject.optStringOrNull(key: String) = if (isNull(key)) null else optString(key)
    private fun JSONObject.optLongOrNull(key: String) = if (isNull(key)) null else optLong(key)
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        const val BASE = "https://app.example/api/support/"
    }
}

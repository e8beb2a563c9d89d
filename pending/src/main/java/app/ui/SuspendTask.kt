package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import app.database.Database
import app.io.DiscardingSink
import app.support.ScheduleApi
import app.work.MessageBubble
import app.log.LogTag
import app.graphics.BitmapHolder
import com.gravitek.untime.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.use

/**
 * Runs one job picked by tag. The payload's runtime type must match that job, or the cast throws
 * ClassCastException.
 */
internal class SuspendTask(private val payload: Any, private val tag: Int) {

    suspend fun run(): Any? {
        return when (tag) {
            // On failure this returns a localized message String instead of throwing, so callers
            // can receive either the settings value or a String.
            0 -> try {
                ScheduleApi.instance.settings.first
            } catch (error: Exception) {
                (payload as Context).getString(R.string.schedule_source_unavailable, error.message ?: error.javaClass.simpleName)
            }

            1 -> {
                val file = payload as File
                // This first pass reads only the image dimensions and allocates no pixels.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.path, bounds)
                var sample = 1
                // Doubles the sample until both sides fit within 2400. For example, 5000x3000
                // gives 4, which decodes at 1250x750.
                while (bounds.outWidth / sample > 2_400 || bounds.outHeight / sample > 2_400) {
                    sample *= 2
                }
                BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            }

            2 -> {
                val connection = URL(payload as String).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    connection.setRequestProperty("User-Agent", "Tempora/1.0 (Android)")
                    // Any status outside 2xx throws before the body is read. The finally block
                    // still disconnects.
                    if (connection.responseCode !in 200..299) {
                        throw IllegalStateException("HTTP ${connection.responseCode}")
                    }
                    // decodeStream returns null for data it cannot decode, and that null is turned
                    // into an exception.
                    BitmapHolder(connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: throw IllegalStateException("decode failed"))
                } finally {
                    connection.disconnect()
                }
            }

            3 -> {
                h5.w_2.e().a(LogTag.TAG, "Constraints changed for " + payload as p5.o_2)
                Unit
            }

            else -> {
                val database = payload as Database
                // Trim and rebuild run under the database's own lock. A database that is not
                // initialized, or is already closed, is left untouched.
                synchronized(database) {
                    if (!database.initialized || database.closed) {
                        return Unit
                    }
                    // A failed trim is only flagged. The rebuild check below still runs.
                    try {
                        database.trim()
                    } catch (error: IOException) {
                        database.trimFailed = true
                    }
                    // Rebuild once enough operations have piled up; on failure, writes go to a discarding sink.
                    try {
                        if (database.operationCount >= 2000) {
                            database.rebuild()
                        }
                    } catch (error: IOException) {
                        database.rebuildFailed = true
                        database.writer = MessageBubble.buffered(DiscardingSink())
                    }
                }
                Unit
            }
        }
    }
}

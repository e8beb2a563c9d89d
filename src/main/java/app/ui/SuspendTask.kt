/*
 * SuspendTask runs one of five jobs chosen by tag, and casts payload to the type that job needs.
 * Tag 0 fetches schedule settings or returns an error message. Tag 1 decodes an image file,
 * downsampled. Tag 2 downloads an image into an ImageBitmap. Tag 3 logs a WorkSpec's constraint
 * change. Any other tag trims and compacts a DiskLruCache. The Database extensions at the bottom
 * let the cleanup job read and set the cache's fields by name through PrivateAccess.
 * loadImageBitmap is the typed entry point for tag 2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.AndroidImageBitmap as BitmapHolder
import androidx.compose.ui.graphics.ImageBitmap
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import app.internal.PrivateAccess
import app.support.ScheduleApi
import okhttp3.internal.cache.DiskLruCache as Database
import okio.BufferedSink
import okio.blackholeSink
import okio.buffer
import com.gravitek.untime.R
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.use

internal class SuspendTask(private val payload: Any, private val tag: Int) {

    suspend fun run(): Any? {
        return when (tag) {
            // On any exception the result is a String, not the first element of the settings pair,
            // so callers must handle both types. Payload is cast to Context only on this failure
            // path.
            0 -> try {
                ScheduleApi.fetchSettings().first
            } catch (error: Exception) {
                (payload as Context).getString(R.string.schedule_source_unavailable, error.message ?: error.javaClass.simpleName)
            }

            1 -> {
                val file = payload as File
                // This first decode only fills outWidth and outHeight and allocates no pixels.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.path, bounds)
                var sample = 1
                // The sample doubles until both sides fit within 2400. For example, 6000x4000
                // stays too large at 1 and at 2 (3000), and stops at 4 (1500x1000). If the bounds
                // pass fails, the sizes are -1 and the sample stays 1.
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
                    // Reading responseCode sends the request. Any status outside 200..299 fails
                    // with that code in the message.
                    if (connection.responseCode !in 200..299) {
                        throw IllegalStateException("HTTP ${connection.responseCode}")
                    }
                    // use closes the stream before wrapping. A null decode result becomes an
                    // exception instead of an empty bitmap.
                    BitmapHolder(connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: throw IllegalStateException("decode failed"))
                } finally {
                    // The connection is disconnected in finally, so this happens after success, a
                    // bad status or a decode failure.
                    connection.disconnect()
                }
            }

            3 -> {
                Logger.get().debug(Logger.tagWithPrefix("ConstraintTrkngWrkr"), "Constraints changed for " + payload as WorkSpec)
                Unit
            }

            else -> {
                val database = payload as Database
                // Holds the cache's monitor across the check, the trim and the rebuild, so they
                // run as one unit against other code that locks the same object.
                synchronized(database) {
                    // The early return yields Unit from run itself and skips both steps.
                    if (!database.initialized || database.closed) {
                        return Unit
                    }
                    try {
                        // A failed trim only sets the flag. The rebuild check below still runs.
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
                        // The failure flag is set before the writer is swapped.
                        database.rebuildFailed = true
                        database.writer = blackholeSink().buffer()
                    }
                }
                Unit
            }
        }
    }
}

/** Downloads the image at [url] (kind 2 of [SuspendTask]); a blocking call, run it on an IO context. */
internal suspend fun loadImageBitmap(url: String): ImageBitmap = SuspendTask(url, 2).run() as ImageBitmap

// okhttp 4.12's DiskLruCache members under the names the cleanup kind uses (private ones through
// PrivateAccess).
private const val DISK_LRU_CACHE = "okhttp3.internal.cache.DiskLruCache"

private val Database.initialized: Boolean
    get() = PrivateAccess.get(DISK_LRU_CACHE, "initialized", this) as Boolean

private fun Database.trim() = trimToSize()

private var Database.trimFailed: Boolean
    get() = PrivateAccess.get(DISK_LRU_CACHE, "mostRecentTrimFailed", this) as Boolean
    set(value) = PrivateAccess.set(DISK_LRU_CACHE, "mostRecentTrimFailed", this, value)

private val Database.operationCount: Int
    get() = PrivateAccess.get(DISK_LRU_CACHE, "redundantOpCount", this) as Int

private fun Database.rebuild() = rebuildJournal()

private var Database.rebuildFailed: Boolean
    get() = PrivateAccess.get(DISK_LRU_CACHE, "mostRecentRebuildFailed", this) as Boolean
    set(value) = PrivateAccess.set(DISK_LRU_CACHE, "mostRecentRebuildFailed", this, value)

private var Database.writer: BufferedSink?
    get() = PrivateAccess.get(DISK_LRU_CACHE, "journalWriter", this) as BufferedSink?
    set(value) = PrivateAccess.set(DISK_LRU_CACHE, "journalWriter", this, value)

package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import app.support.ScheduleApi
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
                ScheduleApi.fetchSettings().first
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
                    (connection.inputStream.use { BitmapFactory.decodeStream(it) } ?: throw IllegalStateException("decode failed")).asImageBitmap()
                } finally {
                    connection.disconnect()
                }
            }

            else -> {
                Logger.get().debug(Logger.tagWithPrefix("ConstraintTrkngWrkr"), "Constraints changed for " + payload as WorkSpec)
                Unit
            }
        }
    }
}

/** Downloads the image at [url] (kind 2 of [SuspendTask]); a blocking call, run it on an IO context. */
internal suspend fun loadImageBitmap(url: String): ImageBitmap = SuspendTask(url, 2).run() as ImageBitmap

/*
 * Holds detail-screen state: a Compose-observed map of bitmaps by string key and an observed
 * selected key, plus a plain queue, a plain set and a semaphore.
 */
package app.ui

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.sync.Semaphore

// State shared by the detail screens.
class DetailScreenState {
    val entries = mutableStateMapOf<String, ImageBitmap>()
    val selectedNode = mutableStateOf<String?>(null)
    val pending = ArrayDeque<String>()
    val expanded = HashSet<String>()
    val limiter: Semaphore

    init {
        // The semaphore has six permits, so at most six holders can hold it at once.
        limiter = Semaphore(6)
    }
}

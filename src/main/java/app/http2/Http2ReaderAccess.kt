@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.http2

import app.ui.SelectAction
import java.io.Closeable
import java.io.IOException
import okhttp3.internal.closeQuietly
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

// SelectAction's case 5 is okhttp 4's Http2Connection.ReaderRunnable.invoke (R8 merged that runnable
// into it): the frames are handed to the connection's own reader handler.

/** Reads one frame of [action]'s reader; the connection (its payload) handles it. */
fun Http2Reader.nextFrame(requireSettings: Boolean, action: SelectAction): Boolean =
    nextFrame(requireSettings, (action.payload as Http2Connection).ReaderRunnable(this))

/** Http2Connection.close(connectionCode, streamCode, cause); the codes are numbered as R8 left them, ErrorCode ordinal + 1. */
fun Http2Connection.onClose(connectionCode: Int, streamCode: Int, cause: IOException?) =
    close(ErrorCode.entries[connectionCode - 1], ErrorCode.entries[streamCode - 1], cause)

/** okhttp's Util.closeQuietly. */
object Closer {
    fun closeQuietly(closeable: Closeable) = closeable.closeQuietly()
}

@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.support.SupportClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Refreshes the support state in the background (at app start and on each ON_START): the active
 * ticket's unread count from the bootstrap goes to the "support_unread_count" preference. Skipped
 * while a refresh runs and within 30 seconds of the last one started.
 */
fun throttledRefresh(
    scope: CoroutineScope?,
    lastRefresh: MutableLongState,
    context: Context,
    client: SupportClient,
    refreshing: MutableState<Boolean>,
) {
    val now = System.currentTimeMillis()
    if (scope == null || refreshing.value || now - lastRefresh.longValue < 30_000L) return
    refreshing.value = true
    lastRefresh.longValue = now
    scope.launch {
        try {
            val bootstrap = withContext(Dispatchers.IO) { client.fetchBootstrap() }
            context.getSharedPreferences("UnTime", 0).edit()
                .putInt("support_unread_count", bootstrap.activeTicket?.unreadCount ?: 0).apply()
        } catch (e: Exception) {
            Log.w("Support", "refresh failed", e)
        } finally {
            refreshing.value = false
        }
    }
}

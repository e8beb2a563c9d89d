package app.calendar.events

import app.fetch.FetchCoroutine
import app.widget.WidgetUpdater
import app.remote.RemoteJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies run for [ScheduleViewModel]; [caseId] picks which one.
 * A failed load falls back to an empty list before the result is posted
 * on the main dispatcher.
 */
internal class NewsRefresher(
    private val caseId: Int,
    private val store: ScheduleViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(caseId: Int, completion: kotlin.coroutines.Continuation<*>?, store: ScheduleViewModel) : this(caseId, store)

    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(scope: CoroutineScope) {
        // Only 0 and 1 select a load; every other caseId value runs the delayed save and widget
        // refresh.
        when (caseId) {
            0 -> {
            val news = runCatching { store.repository.fetchNews() }
            val safeNews = news.getOrElse { emptyList() }
            withContext(Dispatchers.Main) { UpdateOptionsCoroutine(0, store, safeNews)(this) }
        }

            1 -> {
            // Unlike case 0, the fetch is moved to IO; any exception it throws becomes an empty
            // list.
            val remote = runCatching { withContext(Dispatchers.IO) { FetchCoroutine(5).run() as List<app.support.NewsItem> } }
            val safe = remote.getOrElse { emptyList() }
            // Null when no id has been stored yet; RemoteJob receives that null.
            val seenId = store.prefs.getString("news_last_seen_id", null)
            withContext(Dispatchers.Main) {
                store.showNews(safe, seenId)
            }
        }

            else -> {
            // After a short delay run both steps; their failures are ignored.
            delay(300L)
            runCatching { store.saveNotificationSettings() }
            runCatching { WidgetUpdater.updateAll(store.context) }
        }
        }
    }
}

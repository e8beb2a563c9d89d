/*
 * Runs one of several refresh jobs, chosen by variant. Variants 1 and 2 forward the time source's
 * last-sync and syncing flows to a TickCollector. Variants 0 and 3 clear the refreshing flag after
 * a pause. Any other variant refreshes the weather when weather mode is on, and then the lessons.
 */
package app.calendar.events

import app.fetch.WeatherRepository
import app.sync.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class RefreshCoroutine(
    val variant: Int,
    val repository: ScheduleViewModel
) : suspend (CoroutineScope) -> Unit {
    /** The decompiled launch form `(..., null)`: the null is the unused completion continuation. */
    constructor(variant: Int, completion: kotlin.coroutines.Continuation<*>?, repository: ScheduleViewModel) : this(variant, repository)

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            // Collecting never completes
            1 -> TimeSource.lastSync.collect(TickCollector(repository, 0))

            2 -> TimeSource.syncing.collect(TickCollector(repository, 1))

            0, 3 -> {
                // At 8000 ms, the refreshing flag stays set for eight seconds after launch.
                delay(8000)
                repository.setRefreshing(false)
            }

            else -> {
                val ctx = repository.context
                if (WeatherRepository.isWeatherModeEnabled(ctx)) {
                    WeatherRepository.refreshWeather(ctx)
                }
                // This runs only after the weather refresh has returned, and lessons are refreshed
                // on the main thread.
                withContext(Dispatchers.Main) {
                    repository.refreshLessons()
                }
            }
        }
    }
}

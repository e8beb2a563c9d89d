package com.sytetor.untime.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.data.RepositoryHolder
import app.support.ScheduleApi
import app.sync.TimeSource
import app.widget.WidgetUpdater

/**
 * Refreshes the selected group's schedule. After a successful refresh, further runs are skipped
 * for 24 hours.
 */
class ScheduleSyncWorker(ctx: Context, params: WorkerParameters) :
    CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val appContext = applicationContext
        
        // Refresh settings first
        runCatching {
            // A failure here is swallowed, so the sync goes on with the settings already in place.
            // The lock on ScheduleApi makes this call wait for others that hold the same lock.
            synchronized(ScheduleApi) { ScheduleApi.fetchSettings() }
        }
        
        val sp = appContext.getSharedPreferences("UnTime", Context.MODE_PRIVATE)
        val groupId = sp.getString("group_id", null)
        
        // With no group selected there is nothing to sync, and success rather than retry keeps
        // WorkManager from scheduling another attempt.
        if (groupId == null) {
            return Result.success()
        }
        
        // Skip if the last successful update is recent enough
        val updateSettingsPrefs = appContext.getSharedPreferences("database_update_flag", Context.MODE_PRIVATE)
        val lastUpdate = updateSettingsPrefs.getLong("last_update_$groupId", 0)
        val flagUpdate = updateSettingsPrefs.getBoolean("database_updated_flag_$groupId", false)
        
        // The skip applies only after a successful run. A failed run clears the flag, so the next
        // run always syncs.
        if (flagUpdate && lastUpdate != 0L) {
            // Check if more than 24 hours since last update
            val now = System.currentTimeMillis()
            val elapsed = now - lastUpdate
            // 86,400,000 ms, which fits in Int.
            val oneDayMs = 24 * 60 * 60 * 1000
            if (elapsed < oneDayMs) {
                // Less than 24 hours, skip background update
                return Result.success()
            }
        }
        
        // Mark sync as running
        TimeSource.syncing.value = true
        
        // The finally block also covers exceptions thrown by getDateRange, which are not caught
        // here.
        try {

            // Get date range from API
            val dr = ScheduleApi.getDateRange()
            val start = dr.first
            val end = dr.second
            
            // Refresh database
            val store = RepositoryHolder(appContext, 20)
            // An exception from refresh counts the same as a false result.
            val ok = runCatching { store.refresh(groupId, start, end) }.getOrDefault(false)
            
            // The flag and timestamp are written only here, so the timestamp always marks the last
            // successful refresh.
            if (ok) {
                store.clearGroup(groupId)
                
                // Update flags
                val prefs = appContext.getSharedPreferences("database_update_flag", Context.MODE_PRIVATE)
                prefs.edit()
                    .putBoolean("database_updated_flag_$groupId", true)
                    .putLong("last_update_$groupId", System.currentTimeMillis())
                    .apply()
                
                
                // Update last sync state
                TimeSource.lastSync.value = System.currentTimeMillis()
                
                // Refresh widgets
                runCatching { WidgetUpdater.updateAll(appContext) }
                
                return Result.success()
            } else {
                // Clear flag on error
                val prefs = appContext.getSharedPreferences("database_update_flag", Context.MODE_PRIVATE)
                prefs.edit().putBoolean("database_updated_flag_$groupId", false).apply()
                
                return Result.retry()
            }
        } finally {
            // Always clear the syncing state, even if cancelled or failed
            TimeSource.syncing.value = false
        }
    }
}

// The repository's sync of one group's date range under the name the worker calls.
private fun RepositoryHolder.refresh(groupId: String, start: String, end: String): Boolean = syncEntity(groupId, start, end)

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.keys.PreferenceKeys
import androidx.datastore.preferences.core.MutablePreferences as Preferences
import app.settings.SettingsUtils
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.room.util.getColumnIndexOrThrow
import androidx.work.Data
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.utils.NetworkRequestCompat

/**
 * Callers pass an untyped argument, and each branch of WorkSpecQuery casts it to the type it
 * needs.
 */
private typealias OneArgAction = (Any) -> Any?

// Room's column lookup and WorkManager's type converters, under the names the decompiled
// WorkSpecDao query uses.
private object SwipeUtils {
    // Throws if the statement has no column with that name.
    fun columnIndex(statement: SQLiteStatement, name: String) = getColumnIndexOrThrow(statement, name)
}
/**
 * These extensions forward to the WorkTypeConverters function of the same meaning and are called
 * as SettingsUtils.x(...) in the row mapping. Integer columns are narrowed with toInt before they
 * reach the converters.
 */
private fun SettingsUtils.stateFromInt(value: Int) = WorkTypeConverters.intToState(value)
private fun SettingsUtils.backoffPolicyFromInt(value: Int) = WorkTypeConverters.intToBackoffPolicy(value)
private fun SettingsUtils.outOfQuotaPolicyFromInt(value: Int) = WorkTypeConverters.intToOutOfQuotaPolicy(value)
private fun SettingsUtils.networkTypeFromInt(value: Int) = WorkTypeConverters.intToNetworkType(value)
/**
 * The blob is read from required_network_request and turned back into a NetworkRequestCompat,
 * which then goes to the Constraints constructor.
 */
private fun SettingsUtils.networkRequestFromBytes(bytes: ByteArray): NetworkRequestCompat = WorkTypeConverters.toNetworkRequest(bytes)
private fun SettingsUtils.contentUriTriggersFromBytes(bytes: ByteArray) = WorkTypeConverters.byteArrayToSetOfTriggers(bytes)

/**
 * One function object whose meaning of since depends on tag. Branch 0 treats since as packed color
 * bits. Branch 1 treats it as a base time. Branch 2 treats it as the value to store. Any other tag
 * treats it as the lower bound on last_enqueue_time in a WorkManager workspec query. Each branch
 * casts the single argument to its own type, so a mismatched tag and argument throws
 * ClassCastException. The query branch prepares the statement, binds since, resolves every column
 * index once and then maps each row into a Constraints and a WorkSpec. Results come back newest
 * first, and the statement is closed however the mapping ends.
 */
class WorkSpecQuery(private val since: Long, private val tag: Int) : OneArgAction {

    override fun invoke(arg: Any): Any? = when (tag) {
        0 -> {
            val scope = arg as DrawScope
            // since is read as Compose's packed ULong color value, and alpha is then forced to
            // 0.3. The radius is the shorter side, so on a 200x100 area the circle has radius 100
            // around the default center and covers the full height.
            scope.drawCircle(Color(since.toULong()).copy(alpha = 0.3f), radius = scope.size.minDimension)
            Unit
        }

        // The check is strictly after. With since = 1000, 31000 gives false and 31001 gives true.
        1 -> (arg as Long) > since + 30_000L

        2 -> {
            (arg as Preferences).set(PreferenceKeys.timestamp, since)
            null
        }

        else -> {
            val connection = arg as SqlConnection
            // Selects rows enqueued at or after since whose state is 2, 3 or 5, newest enqueue
            // first.
            val statement = connection.prepare(
                "SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC"
            )
            // try/finally closes the statement whether the mapping returns or throws.
            try {
                // SQLite parameter indices start at 1, so this binds the single "?" in the query.
                statement.bindLong(1, since)
                // All indices are resolved before the first step. A schema missing any of these
                // columns fails here, before any row is read.
                val idIndex = SwipeUtils.columnIndex(statement, "id")
                val stateIndex = SwipeUtils.columnIndex(statement, "state")
                val workerClassNameIndex = SwipeUtils.columnIndex(statement, "worker_class_name")
                val inputMergerClassNameIndex = SwipeUtils.columnIndex(statement, "input_merger_class_name")
                val inputIndex = SwipeUtils.columnIndex(statement, "input")
                val outputIndex = SwipeUtils.columnIndex(statement, "output")
                val initialDelayIndex = SwipeUtils.columnIndex(statement, "initial_delay")
                val intervalDurationIndex = SwipeUtils.columnIndex(statement, "interval_duration")
                val flexDurationIndex = SwipeUtils.columnIndex(statement, "flex_duration")
                val runAttemptCountIndex = SwipeUtils.columnIndex(statement, "run_attempt_count")
                val backoffPolicyIndex = SwipeUtils.columnIndex(statement, "backoff_policy")
                val backoffDelayDurationIndex = SwipeUtils.columnIndex(statement, "backoff_delay_duration")
                val lastEnqueueTimeIndex = SwipeUtils.columnIndex(statement, "last_enqueue_time")
                val minimumRetentionDurationIndex = SwipeUtils.columnIndex(statement, "minimum_retention_duration")
                val scheduleRequestedAtIndex = SwipeUtils.columnIndex(statement, "schedule_requested_at")
                val runInForegroundIndex = SwipeUtils.columnIndex(statement, "run_in_foreground")
                val outOfQuotaPolicyIndex = SwipeUtils.columnIndex(statement, "out_of_quota_policy")
                val periodCountIndex = SwipeUtils.columnIndex(statement, "period_count")
                val generationIndex = SwipeUtils.columnIndex(statement, "generation")
                val nextScheduleTimeOverrideIndex = SwipeUtils.columnIndex(statement, "next_schedule_time_override")
                val nextScheduleTimeOverrideGenerationIndex = SwipeUtils.columnIndex(statement, "next_schedule_time_override_generation")
                val stopReasonIndex = SwipeUtils.columnIndex(statement, "stop_reason")
                val traceTagIndex = SwipeUtils.columnIndex(statement, "trace_tag")
                val backoffOnSystemInterruptionsIndex = SwipeUtils.columnIndex(statement, "backoff_on_system_interruptions")
                val requiredNetworkTypeIndex = SwipeUtils.columnIndex(statement, "required_network_type")
                val requiredNetworkRequestCompatIndex = SwipeUtils.columnIndex(statement, "required_network_request")
                val requiresChargingIndex = SwipeUtils.columnIndex(statement, "requires_charging")
                val requiresDeviceIdleIndex = SwipeUtils.columnIndex(statement, "requires_device_idle")
                val requiresBatteryNotLowIndex = SwipeUtils.columnIndex(statement, "requires_battery_not_low")
                val requiresStorageNotLowIndex = SwipeUtils.columnIndex(statement, "requires_storage_not_low")
                val triggerContentUpdateDelayIndex = SwipeUtils.columnIndex(statement, "trigger_content_update_delay")
                val triggerMaxContentDelayIndex = SwipeUtils.columnIndex(statement, "trigger_max_content_delay")
                val contentUriTriggersIndex = SwipeUtils.columnIndex(statement, "content_uri_triggers")
                val result = mutableListOf<androidx.work.impl.model.WorkSpec>()
                // step returns false once rows run out. With no matching rows the result is an
                // empty list.
                while (statement.step()) {
                    val id = statement.getText(idIndex)
                    val state = SettingsUtils.stateFromInt(statement.getLong(stateIndex).toInt())
                    val workerClassName = statement.getText(workerClassNameIndex)
                    val inputMergerClassName = statement.getText(inputMergerClassNameIndex)
                    // input and output blobs are decoded into Data objects with
                    // Data.fromByteArray.
                    val input = Data.fromByteArray(statement.getBlob(inputIndex))
                    val output = Data.fromByteArray(statement.getBlob(outputIndex))
                    val initialDelay = statement.getLong(initialDelayIndex)
                    val intervalDuration = statement.getLong(intervalDurationIndex)
                    val flexDuration = statement.getLong(flexDurationIndex)
                    val runAttemptCount = statement.getLong(runAttemptCountIndex).toInt()
                    val backoffPolicy = SettingsUtils.backoffPolicyFromInt(statement.getLong(backoffPolicyIndex).toInt())
                    val backoffDelayDuration = statement.getLong(backoffDelayDurationIndex)
                    val lastEnqueueTime = statement.getLong(lastEnqueueTimeIndex)
                    val minimumRetentionDuration = statement.getLong(minimumRetentionDurationIndex)
                    val scheduleRequestedAt = statement.getLong(scheduleRequestedAtIndex)
                    // Booleans are stored as integers, and any nonzero value reads as true. For
                    // example, 2 gives true.
                    val runInForeground = statement.getLong(runInForegroundIndex).toInt() != 0
                    val outOfQuotaPolicy = SettingsUtils.outOfQuotaPolicyFromInt(statement.getLong(outOfQuotaPolicyIndex).toInt())
                    val periodCount = statement.getLong(periodCountIndex).toInt()
                    val generation = statement.getLong(generationIndex).toInt()
                    val nextScheduleTimeOverride = statement.getLong(nextScheduleTimeOverrideIndex)
                    val nextScheduleTimeOverrideGeneration = statement.getLong(nextScheduleTimeOverrideGenerationIndex).toInt()
                    val stopReason = statement.getLong(stopReasonIndex).toInt()
                    // Only trace_tag and backoff_on_system_interruptions are checked for NULL, so
                    // only these two can be null in the WorkSpec. The second is three-valued:
                    // null, true or false.
                    val traceTag = if (statement.isNull(traceTagIndex)) null else statement.getText(traceTagIndex)
                    val backoffOnSystemInterruptions = if (statement.isNull(backoffOnSystemInterruptionsIndex)) null else statement.getLong(backoffOnSystemInterruptionsIndex).toInt() != 0
                    val requiredNetworkType = SettingsUtils.networkTypeFromInt(statement.getLong(requiredNetworkTypeIndex).toInt())
                    val requiredNetworkRequestCompat = SettingsUtils.networkRequestFromBytes(statement.getBlob(requiredNetworkRequestCompatIndex))
                    val requiresCharging = statement.getLong(requiresChargingIndex).toInt() != 0
                    val requiresDeviceIdle = statement.getLong(requiresDeviceIdleIndex).toInt() != 0
                    val requiresBatteryNotLow = statement.getLong(requiresBatteryNotLowIndex).toInt() != 0
                    val requiresStorageNotLow = statement.getLong(requiresStorageNotLowIndex).toInt() != 0
                    val triggerContentUpdateDelay = statement.getLong(triggerContentUpdateDelayIndex)
                    val triggerMaxContentDelay = statement.getLong(triggerMaxContentDelayIndex)
                    val contentUriTriggers = SettingsUtils.contentUriTriggersFromBytes(statement.getBlob(contentUriTriggersIndex))
                    // The arguments are positional, so their order must match the Constraints
                    // constructor. Swapping two booleans, such as requiresCharging and
                    // requiresDeviceIdle, would still compile but would swap their meaning.
                    val constraints = androidx.work.Constraints(
                        requiredNetworkRequestCompat,
                        requiredNetworkType,
                        requiresCharging,
                        requiresDeviceIdle,
                        requiresBatteryNotLow,
                        requiresStorageNotLow,
                        triggerContentUpdateDelay,
                        triggerMaxContentDelay,
                        contentUriTriggers,
                    )
                    // These are also positional, so each argument must sit in the WorkSpec
                    // constructor's slot for that field. Several neighbouring parameters share the
                    // type Long or Int.
                    val element = androidx.work.impl.model.WorkSpec(
                        id,
                        state,
                        workerClassName,
                        inputMergerClassName,
                        input,
                        output,
                        initialDelay,
                        intervalDuration,
                        flexDuration,
                        constraints,
                        runAttemptCount,
                        backoffPolicy,
                        backoffDelayDuration,
                        lastEnqueueTime,
                        minimumRetentionDuration,
                        scheduleRequestedAt,
                        runInForeground,
                        outOfQuotaPolicy,
                        periodCount,
                        generation,
                        nextScheduleTimeOverride,
                        nextScheduleTimeOverrideGeneration,
                        stopReason,
                        traceTag,
                        backoffOnSystemInterruptions,
                    )
                    result.add(element)
                }
                // The list keeps the query's order, newest enqueue first. The finally block closes
                // the statement before the list reaches the caller.
                result
            } finally {
                statement.close()
            }
        }
    }
}

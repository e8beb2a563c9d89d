/*
 * Puts four unrelated callbacks behind one function type. branch picks the behavior, and p0, p1
 * and p2 carry the values that the branch casts back to its own types. The call argument supplies
 * the remaining input: a list scope, picked URIs, a language tag or editable preferences. Branches
 * 0 to 2 return Unit, and the else branch returns null.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.OpenableColumns
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.helpers.AppHelpers
import z9.Group
import app.calendar.events.ScheduleViewModel
import com.gravitek.untime.R
import java.util.HashSet
import java.util.Locale

internal class StageCallback(private val branch: Int, private val p0: Any, private val p1: Any, private val p2: Any) : (Any?) -> Any? {

    /**
     * Builds the recent-items updater. Branch 3 falls to the else case, with name, subject and
     * subjectsKey stored in p0, p1 and p2, and store is not kept.
     */
    constructor(
        store: RecentItemsStore,
        name: String,
        subject: String,
        subjectsKey: Preferences.Key<Set<String>>
    ) : this(3, name, subject, subjectsKey)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(param: Any?): Any? {
        when (branch) {
            0 -> {
                val filtered = p0 as List<*>
                val filter = p1 as ScheduleViewModel
                val onEdit = p2 as (Any?) -> Unit
                val scope = param as LazyListScope
                // Emits one lazy row per entry of filtered, with keys, content types and row
                // content all reading that same list by index.
                scope.items(
                    count = filtered.size,
                    key = { (filtered[it] as Group).id },
                    contentType = { null },
                    itemContent = { index -> val group = filtered[index] as Group; AppHelpers.MergedGroupRow(group, group.id in filter.getEnabledKeys(), { GroupToggleAction(0, filter, group)(it) }, { onEdit(group) }) }
                )
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val state = p0 as MutableState<List<Uri>>
                val names = p1 as MutableState<Map<Uri, String>>
                val context = p2 as Context
                val uris = param as List<Uri>
                // Appends the new URIs, drops repeats while keeping first-seen order, and keeps
                // only the first five, so once five are held later picks are ignored. For example,
                // [a,b] plus [b,c] gives [a,b,c].
                state.value = (state.value + uris).distinct().take(5)
                // Each URI's display name comes from the content resolver. A null cursor, an empty
                // cursor or a null first column all fall back to the generic file string.
                names.value =
                    names.value + uris.associateWith { uri ->
                        context.contentResolver.query(
                            uri,
                            arrayOf(OpenableColumns.DISPLAY_NAME),
                            null,
                            null,
                            null
                        )?.use { c ->
                            if (c.moveToFirst()) {
                                c.getString(0)
                            } else {
                                null
                            }
                        } ?: context.getString(R.string.file)
                    }
            }
            2 -> {
                val finish = p0 as () -> Unit
                var context = p1 as Context
                val stage = p2 as MutableState<WelcomeStage>
                val langStr = param as String
                // finish runs before any locale check, so it is called even when the language
                // stays the same, and the stage still moves to Features afterwards.
                finish()
                val langList =
                    LocaleListCompat.forLanguageTags(langStr)
                val newLang = langList[0]?.language
                // Detect current app locale
                val current = AppCompatDelegate.getApplicationLocales()
                val currentLang = if (current.isEmpty) {
                    val sysLang = context.resources.configuration.locales[0]
                    sysLang?.language ?: Locale.getDefault().language
                } else {
                    current[0]?.language ?: Locale.getDefault().language
                }
                // Only a parsable, different language triggers setApplicationLocales and a
                // recreate. For example, the tag "de-DE" gives "de", which is skipped if "de" is
                // already current.
                if (!newLang.isNullOrBlank() && newLang != currentLang) {
                    AppCompatDelegate.setApplicationLocales(langList)
                    var activity: Activity? = null
                    // Unwraps ContextWrapper layers until an Activity is found. A context that is
                    // neither ends the search with null, and then nothing is recreated.
                    while (true) {
                        activity = if (context is Activity) {
                            context
                        } else if (context is ContextWrapper) {
                            context = context.baseContext
                            continue
                        } else {
                            null
                        }
                        break
                    }
                    activity?.recreate()
                }
                stage.value = WelcomeStage.Features
            }
            else -> {
                val name = p0 as String
                val subject = p1 as String
                val subjectsKey = p2 as Preferences.Key<Set<String>>
                val prefs = param as MutablePreferences
                val prevKey = RecentItemsStore.countKey
                val prevNameKey = RecentItemsStore.lastNameKey
                var prevName = ""
                // Repeating the last recorded name skips counting. Any other name is added to
                // subjectsKey's set, and the count grows by one.
                if (prefs.getOrDefault(prevNameKey, "") != name) {
                    var count = prefs.getOrDefault(prevKey, 0L) as Long
                    // When the next count would reach 30, one entry is evicted first. For example,
                    // a count of 29 drops one item and becomes 28, then 29 after the increment
                    // below.
                    if (count + 1 == 30L) {
                        val currentCount = prefs.getOrDefault(prevKey, 0L) as Long
                        var oldest: String? = null
                        var oldestSet: MutableSet<String> = mutableSetOf()
                        for ((key, value) in prefs.asMap()) {
                            if (value !is Set<*>) continue
                            val set = value as Set<String>
                            for (item in set) {
                                // Scans every set-valued preference and keeps the smallest string
                                // by natural order, remembering the set and the key it came from.
                                if (oldest == null || oldest.compareTo(item) > 0) {
                                    prevName = key.name
                                    oldestSet = set.toMutableSet()
                                    oldest = item
                                }
                            }
                        }
                        if (oldest != null) oldestSet.remove(oldest)
                        // The evicted item is removed from a copy of its set, which is then
                        // written back under a key rebuilt from the source key's name.
                        prefs[stringSetPreferencesKey(prevName)] = oldestSet
                        count = currentCount - 1
                        prefs[prevKey] = count
                    }
                    val subjects = (prefs.getOrDefault(subjectsKey, HashSet<String>()) as Set<String>).toMutableSet()
                    subjects.add(name)
                    prefs[subjectsKey] = subjects
                    prefs[prevKey] = count + 1
                    prefs[prevNameKey] = name
                } else {
                    val props = RecentItemsStore.findKeyContaining(prefs, name)
                    // For a repeated last name, the sets are rewritten only when the key that
                    // holds it is named differently from subject, which moves name into
                    // subjectsKey's set.
                    if (props != null && props.name != subject) {
                        RecentItemsStore.removeFromSets(prefs, name)
                        val subjects = (prefs.getOrDefault(subjectsKey, HashSet<String>()) as Set<String>).toMutableSet()
                        subjects.add(name)
                        prefs[subjectsKey] = subjects
                    }
                }
                return null
            }
        }
        return Unit
    }
}

// Preferences has no getOrDefault of its own: an absent key reads as the given default.
private fun <T> Preferences.getOrDefault(key: Preferences.Key<T>, default: T): T = this[key] ?: default

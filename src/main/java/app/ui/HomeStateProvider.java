/*
 * A zero-argument callback whose variant picks one read or one action on a shared
 * ScheduleViewModel. Variants 0 to 2 return values: the weather effect to show, the screen state,
 * and whether an update is available. Variants 3, 4 and the default change view model state or
 * preferences and return Unit. The local list starts as an empty list and serves both as a
 * fallback and as a result value in more than one branch.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.fetch.DateUtils;
import app.fetch.WeatherEffect;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import z9.Lesson;
import app.support.NewsItem;
import app.calendar.events.ScheduleViewModel;

public final class HomeStateProvider implements Function0 {
    public final int variant;
    public final ScheduleViewModel viewModel;

    @Override
    public final Object invoke() {
        AppScreenState screenState;
        List distinctLessons;
        int i = 0;
        List list = CollectionsKt.emptyList();
        Unit unit = Unit.INSTANCE;
        ScheduleViewModel scheduleViewModel = this.viewModel;
        switch (this.variant) {
            case 0:
                // Returns WeatherEffect.None whenever weather is disabled, whatever weatherEffect
                // holds.
                return ((Boolean) scheduleViewModel.weatherEnabled.getValue()).booleanValue() ? (WeatherEffect) scheduleViewModel.weatherEffect.getValue() : WeatherEffect.None;
            case 1:
                SimpleDateFormat simpleDateFormat = DateUtils.DATE_FORMAT;
                Calendar today = DateUtils.now();
                // The checks run in order: not notifying gives Loading, no timetable gives Picker,
                // refreshing examines today's lessons, and anything else gives Home.
                if (!((Boolean) scheduleViewModel.notifying.getValue()).booleanValue()) {
                    screenState = AppScreenState.Loading;
                } else if (scheduleViewModel.getTimetable() == null) {
                    screenState = AppScreenState.Picker;
                } else if (((Boolean) scheduleViewModel.refreshing.getValue()).booleanValue()) {
                    // Both maps are keyed by today's formatted date. A missing entry falls back to
                    // the default list, which is empty.
                    List todayLessons = (List) scheduleViewModel.lessonsByDate.get(DateUtils.formatDate(today));
                    if (todayLessons == null) {
                        todayLessons = list;
                    }
                    List cachedLessons = (List) scheduleViewModel.cacheByKey.get(DateUtils.formatDate(today));
                    if (cachedLessons != null) {
                        list = cachedLessons;
                    }
                    List combined = new ArrayList(todayLessons);
                    combined.addAll(list);
                    HashSet hashSet = new HashSet();
                    ArrayList arrayList = new ArrayList();
                    int size = combined.size();
                    // Drop lessons that appear in both sources.
                    while (i < size) {
                        Object obj = combined.get(i);
                        i++;
                        Lesson lesson = (Lesson) obj;
                        // Arrays.asList compares element by element, so lessons that match on all
                        // six fields collapse to the first one seen, which comes from
                        // lessonsByDate before the cache; repeats inside a single source are
                        // removed too.
                        if (hashSet.add(Arrays.asList(new Object[]{lesson.getDate(), lesson.getStart(), lesson.getEnd(), lesson.getTitle(), lesson.getProfId(), lesson.getAudId()}))) {
                            arrayList.add(obj);
                        }
                    }
                    distinctLessons = arrayList;
                    // Example: today [A, B] and cache [B2], where B2 equals B on all six fields,
                    // leaves [A, B] and gives Home. Empty or missing entries in both maps give
                    // Loading while refreshing.
                    if (distinctLessons.isEmpty()) {
                        return AppScreenState.Loading;
                    }
                    screenState = AppScreenState.Home;
                } else {
                    screenState = AppScreenState.Home;
                }
                return screenState;
            case 2:
                Boolean bool = (Boolean) scheduleViewModel.updateAvailable.getValue();
                // Unboxing throws NullPointerException if the state holds null, rather than
                // returning null.
                bool.booleanValue();
                return bool;
            case 3:
                // The version is saved only when it is positive; the availability flag is cleared
                // either way.
                if (((Number) scheduleViewModel.updateVersion.getValue()).intValue() > 0) {
                    scheduleViewModel.prefs.edit().putInt("update_shown_version", ((Number) scheduleViewModel.updateVersion.getValue()).intValue()).apply();
                }
                scheduleViewModel.updateAvailable.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                // Resets the selection: no term, an empty list of groups, no error message.
                scheduleViewModel.selectedTerm.setValue(null);
                scheduleViewModel.facultyGroups.setValue(list);
                scheduleViewModel.setErrorMessage(null);
                return Unit.INSTANCE;
            default:
                // The id of the first news item is what gets stored as the last one seen.
                NewsItem newsItem = (NewsItem) CollectionsKt.firstOrNull((List) scheduleViewModel.newsItems.getValue());
                // When there is no first item, nothing is saved and badgeVisible keeps its value.
                if (newsItem != null) {
                    scheduleViewModel.prefs.edit().putString("news_last_seen_id", newsItem.getId()).apply();
                    scheduleViewModel.badgeVisible.setValue(Boolean.FALSE);
                }
                return unit;
        }
    }

    public HomeStateProvider(ScheduleViewModel scheduleViewModel, int i) {
        this.variant = i;
        this.viewModel = scheduleViewModel;
    }
}

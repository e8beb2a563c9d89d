/*
 * Captures every argument of a schedule screen call so that Compose can re-run it later with only
 * a composer supplied. invoke forwards the captured model, title, accent color, subtitle, five
 * callbacks and the compact flag to HomeScreenKt.scheduleScreen in that order, along with the
 * caller's composer. The captured changed flags get bit 0 set and pass through updateChangedFlags,
 * while the defaults mask goes through unchanged.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.calendar.events.CalendarModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ComposableForm implements Function2 {
    public final CalendarModel model;
    public final String title;
    public final long accentColor;
    public final String subtitle;

    /**
     * invoke forwards these values by position, so callers must keep this order; swapping two of
     * the Function0 callbacks would still compile and would swap their behaviour.
     */
    public ComposableForm(CalendarModel model, String title, long accentColor, String subtitle, Function0 onBack, Function0 onSettings, Function1 onDateSelected, Function0 onToday, Function0 onShare, boolean isCompact, int changed, int defaults) {
        this.model = model;
        this.title = title;
        this.accentColor = accentColor;
        this.subtitle = subtitle;
        this.onBack = onBack;
        this.onSettings = onSettings;
        this.onDateSelected = onDateSelected;
        this.onToday = onToday;
        this.onShare = onShare;
        this.isCompact = isCompact;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final Function0 onBack;
    public final Function0 onSettings;
    public final Function1 onDateSelected;
    public final Function0 onToday;
    public final Function0 onShare;
    public final boolean isCompact;
    public final int changed;
    public final int defaults;

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Number) changedArg).intValue();
        HomeScreenKt.scheduleScreen(this.model, this.title, this.accentColor, this.subtitle, this.onBack, this.onSettings, this.onDateSelected, this.onToday, this.onShare, this.isCompact, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}

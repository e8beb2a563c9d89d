/*
 * Writes welcome or banner flags to SharedPreferences and updates one shared Boolean state, chosen
 * by variant. Variant 0 marks the welcome flow as open with the language step, 1 marks it
 * completed and clears both open flags, and any other value records the banner as dismissed.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WelcomeDismissAction implements Function0 {
    public final int variant;
    public final SharedPreferences prefs;
    public final MutableState state;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Both flags are chained on one editor, so apply commits them together; apply
                // updates the in-memory values at once and writes to disk in the background.
                this.prefs.edit().putBoolean("welcome_open_v1", true).putBoolean("welcome_show_language_v1", true).apply();
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                // Removing the open flags here means a later read sees only welcome_completed_v1
                // set.
                this.prefs.edit().putBoolean("welcome_completed_v1", true).remove("welcome_open_v1").remove("welcome_show_language_v1").apply();
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                this.prefs.edit().putBoolean("news_telegram_banner_dismissed_v1", true).apply();
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }

    public WelcomeDismissAction(SharedPreferences sharedPreferences, MutableState mutableState, int i) {
        this.variant = i;
        this.prefs = sharedPreferences;
        this.state = mutableState;
    }
}

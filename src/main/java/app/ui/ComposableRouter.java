/*
 * Re-runs one of ten composables, picked by variant, with two captured arguments whose types
 * depend on the variant. invoke casts first and second to what the chosen composable takes, so
 * every construction site must pair a variant with matching types; a mismatch throws
 * ClassCastException at invoke time, not at construction. Each branch unboxes the Integer argument
 * without using it and passes the captured flags ORed with 1 through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.Calendar;
import java.util.List;

import components.ScheduleHelperKt;
import app.fetch.WeatherEffect;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import z9.Faculty;
import app.settings.SettingsUtils;
import support.SupportModelKt;
import app.theme.AppThemeEffect;
import app.theme.SeasonalEffects;
import app.util.AppUtils;

public final class ComposableRouter implements Function2 {

    /**
     * 0 FacultyCard, 1 FacultyIcon, 2 viewModeSegmented, 3 weekNavigator, 4 bubbleText, 5
     * historyTextButton, 6 ThemeSelector, 7 languagePickerScreen, 8 SeasonalEffectOverlay; any
     * other value falls through to WeatherEffectOverlay.
     */
    public final int variant;
    public final Object first;
    public final Object second;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Faculty faculty = (Faculty) this.first;
                Function0 zeroArgAction = (Function0) this.second;
                ((Integer) obj2).intValue();
                AppUtils.FacultyCard(faculty, zeroArgAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                Faculty faculty2 = (Faculty) this.first;
                Modifier modifier = (Modifier) this.second;
                ((Integer) obj2).intValue();
                AppUtils.FacultyIcon(faculty2, modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                ViewMode viewMode = (ViewMode) this.first;
                Function1 oneArgAction = (Function1) this.second;
                ((Integer) obj2).intValue();
                HomeScreenKt.viewModeSegmented(viewMode, oneArgAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                Calendar calendar = (Calendar) this.first;
                Function1 oneArgAction2 = (Function1) this.second;
                ((Integer) obj2).intValue();
                HomeScreenKt.weekNavigator(calendar, oneArgAction2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                // Both slots are Strings, so passing them in swapped order gets through the casts
                // unnoticed.
                String text = (String) this.first;
                String str = (String) this.second;
                ((Integer) obj2).intValue();
                SupportModelKt.bubbleText(text, str, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 5:
                String str2 = (String) this.first;
                Function0 zeroArgAction2 = (Function0) this.second;
                ((Integer) obj2).intValue();
                ScheduleHelperKt.historyTextButton(str2, zeroArgAction2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 6:
                String str3 = (String) this.first;
                Function1 oneArgAction3 = (Function1) this.second;
                ((Integer) obj2).intValue();
                SettingsUtils.ThemeSelector(str3, oneArgAction3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 7:
                // The list is cast raw, so its element type is not checked here; a wrong element
                // type only shows up inside languagePickerScreen.
                List list = (List) this.first;
                Function1 oneArgAction4 = (Function1) this.second;
                ((Integer) obj2).intValue();
                WelcomeScreenKt.languagePickerScreen(list, oneArgAction4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 8:
                AppThemeEffect effect = (AppThemeEffect) this.first;
                Modifier modifier2 = (Modifier) this.second;
                ((Integer) obj2).intValue();
                // Unlike the other branches, this call takes one more trailing argument, passed as
                // 0.
                SeasonalEffects.SeasonalEffectOverlay(effect, modifier2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                break;
            default:
                WeatherEffect weatherEffect = (WeatherEffect) this.first;
                Modifier modifier3 = (Modifier) this.second;
                ((Integer) obj2).intValue();
                SettingsUtils.WeatherEffectOverlay(weatherEffect, modifier3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Arguments arrive as changed, variant, first, second. For example, new ComposableRouter(0, 8,
     * effect, modifier) renders SeasonalEffectOverlay with flags 0 | 1 run through
     * updateChangedFlags.
     */
    public ComposableRouter(int i, int i2, Object obj, Object obj2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
    }
}

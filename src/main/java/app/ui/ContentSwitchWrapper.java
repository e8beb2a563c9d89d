/*
 * Dispatches on kind to one of eight composables that each take a Modifier, a Composer and changed
 * flags, and calls it with the captured modifier. Every branch computes the flags the same way,
 * from the stored changed value with its low bit set through updateChangedFlags. The int passed to
 * invoke is unused.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.SeasonalEffects;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public final class ContentSwitchWrapper implements Function2 {

    /**
     * 0 is the picker empty state and 1 the app brand. 2 to 6 are the sun motes, petals, sparkles,
     * leaves and snow overlays in that order. Any other value is the rain overlay from
     * SettingsUtils.
     */
    public final int kind;

    public final Modifier modifier;

    public final int changed;

    public ContentSwitchWrapper(Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (this.kind) {
            case 0:
                AppUtils.PickerEmptyState(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                // appBrand takes one more trailing int than the other targets, and it is passed as
                // 0 here.
                WelcomeScreenKt.appBrand(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
                break;
            case 2:
                SeasonalEffects.sunMotesOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                SeasonalEffects.petalsOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 4:
                SeasonalEffects.sparklesOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 5:
                SeasonalEffects.leavesOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 6:
                SeasonalEffects.snowOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                SettingsUtils.RainOverlay(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}

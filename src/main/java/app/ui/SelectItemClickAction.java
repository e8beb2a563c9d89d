/*
 * Click handler for a theme menu item: passes the theme's id to onSelect, then sets the expanded
 * state to false. Every variant takes the same path, so the variant value does not change
 * behavior.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.settings.SettingsUtils;
import app.theme.AppTheme;

public final class SelectItemClickAction implements Function0 {
    public final int variant;
    public final Function1 onSelect;
    public final AppTheme theme;
    public final MutableState expanded;

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
            case 3:
                // The callback runs before the menu collapses, so onSelect still sees expanded as
                // true.
                this.onSelect.invoke(this.theme.getId());
                SettingsUtils.setBooleanState(this.expanded, false);
                break;
            default:
                this.onSelect.invoke(this.theme.getId());
                SettingsUtils.setBooleanState(this.expanded, false);
                break;
        }
        return Unit.INSTANCE;
    }

    public SelectItemClickAction(Function1 oneArgAction, AppTheme appTheme, MutableState mutableState, int i) {
        this.variant = i;
        this.onSelect = oneArgAction;
        this.theme = appTheme;
        this.expanded = mutableState;
    }
}

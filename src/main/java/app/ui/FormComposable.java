/*
 * Captures the arguments of a form row call so Compose can re-run KeyEventUtils.FormItem later
 * with only a composer. invoke passes the icon, three strings, the enabled flag and the click
 * callback by position. It then passes the captured changed flags with bit 0 set through
 * updateChangedFlags, and the defaults mask unchanged.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.forms.KeyEventUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FormComposable implements Function2 {
    public final ImageVector icon;
    public final String label;
    public final String value;

    /**
     * label, value and hint are all Strings, so the compiler does not check their order at call
     * sites, and it must match FormItem's parameters.
     */
    public FormComposable(ImageVector icon, String label, String value, String hint, boolean enabled, Function0 onClick, int changed, int defaults) {
        this.icon = icon;
        this.label = label;
        this.value = value;
        this.hint = hint;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    public final String hint;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Number) changedArg).intValue();
        KeyEventUtils.FormItem(this.icon, this.label, this.value, this.hint, this.enabled, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}

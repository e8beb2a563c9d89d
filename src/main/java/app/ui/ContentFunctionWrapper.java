/*
 * Re-runs one of several text composables with the captured string, chosen by kind, when invoked
 * with a Composer. The int passed as the second argument is read but not used. The changed flags
 * come from the stored value instead, with bit 1 set, passed through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentFunctionWrapper implements Function2 {

    /**
     * Selects the target composable: 0 and 1 call AppUtils.ErrorBanner, 2 and 3 call
     * SupportScreens.errorBanner, 4 calls statusPill, and any other value calls sectionLabel.
     */
    public final int kind;

    public final int changed;

    public final String text;

    public ContentFunctionWrapper(int changed, String str, int kind) {
        this.kind = kind;
        this.changed = changed;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (this.kind) {
            case 0:
                AppUtils.ErrorBanner(composer, updatedFlags, this.text);
                break;
            case 1:
                AppUtils.ErrorBanner(composer, updatedFlags, this.text);
                break;
            case 2:
                SupportScreens.errorBanner(composer, updatedFlags, this.text);
                break;
            case 3:
                SupportScreens.errorBanner(composer, updatedFlags, this.text);
                break;
            case 4:
                SupportScreens.statusPill(composer, updatedFlags, this.text);
                break;
            default:
                SupportScreens.sectionLabel(composer, updatedFlags, this.text);
                break;
        }
        return Unit.INSTANCE;
    }
}

package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.helpers.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Trailing content of a theme menu item. It shows a check icon only when `selected` is true, and
 * nothing otherwise.
 */
public final class ThemeMenuItemContent implements Function2 {
    public final boolean selected;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips only when the low two flag bits equal 2 and the composer allows skipping.
        // Otherwise the body runs again.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(638417396, changed, -1, "com.sytetor.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:622)");
            }
            if (this.selected) {
                ImageVector checkIcon = AppHelpers.getCheckIcon();
                // Each traceEventStart must be matched by a traceEventEnd in the same branch, or
                // the trace nesting breaks.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-561618718, 0, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)");
                }
                n0.w0_2 colorScheme = (n0.w0_2) composer.consume(n0.y0_2.a);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                n0.m1_2.b(checkIcon, null, androidx.compose.foundation.layout.c_2.i(s0.o_2.a, 18), colorScheme.a, composer, 432, 0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public ThemeMenuItemContent(boolean z) {
        this.selected = z;
    }
}

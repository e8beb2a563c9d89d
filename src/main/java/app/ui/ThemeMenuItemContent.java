/*
 * Composable content for a theme menu item that draws a check icon only when selected, tinted with
 * the primary color of the current Material color scheme. It follows the usual skip check and
 * jumps to the group end when nothing changed and recomposition may be skipped.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.helpers.AppHelpers;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import app.compose.JavaComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeMenuItemContent implements Function2 {
    public final boolean selected;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body runs unless the low two bits of the flags equal 2 and the composer allows
        // skipping; otherwise skipToGroupEnd keeps the composition's groups aligned.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(638417396, changed, -1, "com.sytetor.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:622)");
            }
            if (this.selected) {
                ImageVector checkIcon = AppHelpers.checkIcon();
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-561618718, 0, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)");
                }
                // The color scheme is read from LocalColorScheme through consume, so the tint
                // follows whatever scheme the surrounding theme provides.
                ColorScheme colorScheme = (ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme());
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // The icon size is 18; when selected is false nothing is emitted, so the slot
                // stays empty.
                JavaComposables.Icon(checkIcon, 18f, JavaComposables.primary(colorScheme), composer, 432);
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

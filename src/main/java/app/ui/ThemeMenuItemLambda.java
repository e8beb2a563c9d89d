/*
 * Composable content for one theme menu item: kind 0 draws the item's label text and any other
 * kind draws its swatch. Both branches follow the Compose restart pattern, skipping when the flags
 * allow it and otherwise emitting the content between optional trace events.
 */
package app.ui;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.JavaComposables;
import app.theme.AppTheme;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeMenuItemLambda implements Function2 {
    /**
     * Theme whose emoji, title resource and seasonal or thematic flags drive both branches.
     */
    public final AppTheme $selected;
    /**
     * True for the theme currently in use. It sets the label weight and takes part in the swatch
     * highlight.
     */
    public final boolean $isCurrent;
    public final int $kind;

    public ThemeMenuItemLambda(AppTheme selected, boolean isCurrent, int i) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$selected = selected;
                this.$isCurrent = isCurrent;
                return;
            default:
                this.$selected = selected;
                this.$isCurrent = isCurrent;
                return;
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int i = ((Number) obj2).intValue();
                // When the low two bits of the changed mask equal 2 and the composer allows
                // skipping, skipToGroupEnd keeps the earlier output and nothing is read from the
                // theme.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(28401528, i, -1, "com.example.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:615)");
                    }
                    String emoji = this.$selected.getEmoji();
                    int title = this.$selected.getTitle();
                    // The title is resolved inside its own replace group on each path, so the
                    // composer's slot layout stays consistent whether or not the theme has an
                    // emoji.
                    composer.startReplaceGroup(-641233532);
                    String concat = null;
                    if (emoji != null) {
                        // Example: an emoji E and a title resolving to T give the label "E T",
                        // with one space between them.
                        concat = emoji + " " + StringResources_androidKt.stringResource(title, composer, 0);
                    }
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-641233884);
                    String str = concat;
                    // Reached only when the emoji is null, so the label is then the title alone.
                    if (str == null) {
                        str = StringResources_androidKt.stringResource(title, composer, 0);
                    }
                    composer.endReplaceGroup();
                    // Medium weight marks the current theme, and Light every other one.
                    JavaComposables.Text(str, 0L, 0f, this.$isCurrent ? FontWeight.Companion.getMedium() : FontWeight.Companion.getLight(), 0, composer, 0, 22);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int i2 = ((Number) obj2).intValue();
                if ((i2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-587828395, i2, -1, "com.example.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:613)");
                    }
                    // The swatch's highlight flag is true only for the current theme, and only
                    // when that theme is seasonal or thematic.
                    app.settings.SettingsUtils.ThemeSwatch(this.$selected, 0.0f, (this.$selected.getSeasonal() || this.$selected.getThematic()) && this.$isCurrent, composer2, 0, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

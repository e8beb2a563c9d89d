package app.ui;

import androidx.compose.runtime.ComposerKt;
import app.theme.AppTheme;

/**
 * Two content lambdas for one theme menu item: kind 0 draws the label text, and any other kind
 * draws the swatch.
 */
public final class ThemeMenuItemLambda implements wa.e_2 {
    public final AppTheme $selected;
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
                // The body is skipped only when the low two bits of the changed flags equal 2 and
                // the composer permits skipping. Otherwise it is emitted.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(28401528, i, -1, "com.example.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:615)");
                    }
                    String emoji = this.$selected.emoji;
                    int title = this.$selected.title;
                    // When the theme has an emoji, the label is the emoji, a space, then the title
                    // text. A null emoji gives the title text alone.
                    composer.startReplaceGroup(-641233532);
                    String concat = null;
                    if (emoji != null) {
                        concat = emoji + " " + u3.e_2.l(title, 0, composer);
                    }
                    composer.endReplaceGroup();
                    // Both replace groups are started and ended even when their branch does
                    // nothing, so the group structure is the same on every composition.
                    composer.startReplaceGroup(-641233884);
                    String str = concat;
                    if (str == null) {
                        str = u3.e_2.l(title, 0, composer);
                    }
                    composer.endReplaceGroup();
                    n0.q4_2.b(str, null, 0L, 0L, this.$isCurrent ? f2.s_2.n : f2.s_2.l, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131038);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return ia.p_2.a;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int i2 = ((Number) obj2).intValue();
                if ((i2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-587828395, i2, -1, "com.example.untime.ui.ThemeMenuItem.<anonymous> (SettingsScreen.kt:613)");
                    }
                    // The swatch flag is true only for a seasonal or thematic theme that is also
                    // the current one.
                    app.settings.SettingsUtils.ThemeSwatch(this.$selected, 0.0f, (this.$selected.seasonal || this.$selected.thematic) && this.$isCurrent, composer2, 0, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return ia.p_2.a;
        }
    }
}

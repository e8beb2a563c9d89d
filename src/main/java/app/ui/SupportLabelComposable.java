/*
 * Supplies three small composable bodies, chosen by classId and drawn in the color scheme's muted
 * color. Id 0 draws an attach-file icon at size 19, id 1 a text from the describe_issue string
 * resource, and any other id a back icon at size 22. Each branch follows the same pattern. It may
 * skip its body when Compose reports nothing to redraw, and it brackets the body with trace start
 * and end calls only while tracing is active.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.gravitek.untime.R;

import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.res.StringResources_androidKt;
import app.compose.JavaComposables;
import app.settings.ScheduleUiKt;
import app.settings.SettingsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SupportLabelComposable implements Function2 {
    /**
     * Only the muted color is used, obtained through ChatComposablesKt.mutedColor each time a body
     * runs.
     */
    public final ColorScheme colors;
    public final int classId;

    public SupportLabelComposable(ColorScheme colors, int classId) {
        this.classId = classId;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When the low two bits of the flags equal 2 and the composer allows skipping,
                // skipToGroupEnd passes over the body without emitting anything. Any other value
                // in those bits, such as 0, 1 or 3, makes the body run.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Start and end are guarded by the same check, so with tracing off neither
                    // call is made and only the body runs.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1597976129, changed, -1, "com.sytetor.untime.ui.ChatInputBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SupportScreen.kt:785)");
                    }
                    JavaComposables.Icon(ScheduleUiKt.attachFileIcon(), 19f, ChatComposablesKt.mutedColor(this.colors), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Composer hintComposer = (Composer) composerArg;
                int hintChanged = ((Number) changedArg).intValue();
                if ((hintChanged & 3) == 2 && hintComposer.getSkipping()) {
                    hintComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1403928253, hintChanged, -1, "com.sytetor.untime.ui.NewTicketForm.<anonymous>.<anonymous> (SupportScreen.kt:904)");
                    }
                    // The string is resolved through the composer on each run, so it follows the
                    // current resource configuration.
                    JavaComposables.Text(StringResources_androidKt.stringResource(R.string.describe_issue, hintComposer, 0), ChatComposablesKt.mutedColor(this.colors), 0f, null, 0, hintComposer, 0, 28);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer backComposer = (Composer) composerArg;
                int backChanged = ((Number) changedArg).intValue();
                if ((backChanged & 3) == 2 && backComposer.getSkipping()) {
                    backComposer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2004238857, backChanged, -1, "com.sytetor.untime.ui.SupportHeader.<anonymous>.<anonymous> (SupportScreen.kt:446)");
                    }
                    JavaComposables.Icon(HomePartsKt.backIcon(), 22f, ChatComposablesKt.mutedColor(this.colors), backComposer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

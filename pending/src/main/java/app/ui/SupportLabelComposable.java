package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.gravitek.untime.R;

import app.icons.ColorUtils;
import app.settings.SettingsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Three composable bodies picked by classId: 0 draws the attach icon, 1 the describe-issue hint,
 * and any other value the back icon. All three use colors.s for their colour.
 */
public final class SupportLabelComposable implements Function2 {
    public final n0.w0_2 colors;
    public final int classId;

    public SupportLabelComposable(n0.w0_2 colors, int classId) {
        this.classId = classId;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Low bits equal to 2 mean no argument changed. Only then, and only while the
                // composer is skipping, is the previous output reused through skipToGroupEnd
                // instead of drawing again.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // traceEventStart and traceEventEnd are each made only while a trace is in
                    // progress. They must stay paired under the same check, or the trace is left
                    // unbalanced.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1597976129, changed, -1, "com.sytetor.untime.ui.ChatInputBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SupportScreen.kt:785)");
                    }
                    n0.m1_2.b(ColorUtils.attachIcon(), u3.e_2.l(R.string.attach, 0, composer), androidx.compose.foundation.layout.c_2.i(Modifier.Companion, 19), this.colors.s, composer, 384, 0);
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
                    // Only the text and the colour are given here; the other arguments are passed
                    // as null, zero or false.
                    n0.q4_2.b(u3.e_2.l(R.string.describe_issue, 0, hintComposer), null, this.colors.s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintComposer, 0, 0, 131066);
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
                    n0.m1_2.b(SettingsUtils.createChevronLeftIcon(), u3.e_2.l(R.string.back, 0, backComposer), androidx.compose.foundation.layout.c_2.i(Modifier.Companion, 22), this.colors.s, backComposer, 384, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}

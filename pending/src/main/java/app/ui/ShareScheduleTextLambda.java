package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two nested composable bodies. The default kind hosts a remembered lambda whose body is kind 0,
 * the title text.
 */
public final class ShareScheduleTextLambda implements Function2 {
    public final int kind;
    public final ShareViewModel owner;
    public final t.j1_2 params;
    public final String title;

    public ShareScheduleTextLambda(ShareViewModel shareViewModel, t.j1_2 params, String title, int i) {
        this.kind = i;
        this.owner = shareViewModel;
        this.params = params;
        this.title = title;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // The low two bits being 2 means no parameter changed. The group is skipped only
                // when the composer also allows skipping.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Trace calls run only while tracing is active. Each start is paired with the
                    // end below, and the nested theme read has its own start/end pair.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1348633287, changed, -1, "com.example.untime.ui.ShareScheduleSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShareScheduleSheet.kt:136)");
                    }
                    long secondaryTextColor = i5.v_2.z(12);
                    long primaryColor = i5.v_2.z(17);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-561618718, 0, -1, "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)");
                    }
                    // Reads the color scheme from the composition, so this must run inside
                    // composition.
                    n0.w0_2 colorScheme = (n0.w0_2) composer.consume(n0.y0_2.a);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    long textColor = colorScheme.q;
                    Modifier modifier = androidx.compose.foundation.layout.b_2.h(h5.j0_2.i0(androidx.compose.ui.input.nestedscroll.a_2.a(androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.c_2.c(Modifier.Companion, 1.0f), 260), this.owner, null), this.params, 14), 14);
                    n0.q4_2.b(this.title, modifier, textColor, secondaryTextColor, null, f2.i.j, 0L, null, primaryColor, 0, false, 0, 0, null, composer, 3072, 6, 129968);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        // Both paths fall through to the same break.
                        break;
                    }
                }
                break;
            default:
                Composer hostComposer = (Composer) obj;
                int hostChanged = ((Number) obj2).intValue();
                // Same skip rule as kind 0, applied to the host's changed bits.
                if ((hostChanged & 3) == 2 && hostComposer.getSkipping()) {
                    hostComposer.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(134188170, hostChanged, -1, "com.example.untime.ui.ShareScheduleSheet.<anonymous>.<anonymous>.<anonymous> (ShareScheduleSheet.kt:135)");
                    }
                    // Uses the same key that kind 0 traces with. A fresh kind 0 instance is passed
                    // on every run, and rememberComposableLambda keeps one lambda and updates its
                    // body.
                    ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(1348633287, true, new ShareScheduleTextLambda(this.owner, this.params, this.title, 0), hostComposer, 54);
                    l0.u0_2.c(null, composableLambda, hostComposer, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Composable content for a share preview, built from two nested lambdas that carry the same
 * nested-scroll connection, scroll state and text. The outer kind, any value other than 0,
 * remembers an inner kind 0 instance and hands it to SelectionContainer so the preview text can be
 * selected. The inner kind draws the text through ScheduleUiKt.SharePreviewText. Both kinds skip
 * their body when Compose reports that nothing changed.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import app.settings.ScheduleUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShareScheduleTextLambda implements Function2 {
    public final int kind;
    public final NestedScrollConnection owner;
    public final ScrollState params;
    public final String title;

    public ShareScheduleTextLambda(NestedScrollConnection shareViewModel, ScrollState params, String title, int i) {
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
                // The low two bits of changed equal 2 when no argument changed and recomposition
                // is not forced. If the composer can also skip, the whole group is skipped and
                // nothing is drawn again.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Tracing calls run only while a composition trace is recording; each start
                    // must stay paired with its end.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1348633287, changed, -1, "com.example.untime.ui.ShareScheduleSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShareScheduleSheet.kt:136)");
                    }
                    // 12 sp monospace text in the theme's onSurface colour, 260 dp high, scrolled by
                    // params under the owner's nested scroll.
                    ScheduleUiKt.SharePreviewText(this.title, this.owner, this.params, composer, 0);
                    // traceEventEnd closes the event opened above. Both paths end in break, so the
                    // case returns Unit either way.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer hostComposer = (Composer) obj;
                int hostChanged = ((Number) obj2).intValue();
                if ((hostChanged & 3) == 2 && hostComposer.getSkipping()) {
                    hostComposer.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(134188170, hostChanged, -1, "com.example.untime.ui.ShareScheduleSheet.<anonymous>.<anonymous>.<anonymous> (ShareScheduleSheet.kt:135)");
                    }
                    // Keyed with the same number the inner kind traces under and remembered across
                    // recompositions, so the host keeps the same inner lambda instance each time
                    // it runs.
                    ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(1348633287, true, new ShareScheduleTextLambda(this.owner, this.params, this.title, 0), hostComposer, 54);
                    SelectionContainerKt.SelectionContainer(null, (Function2) composableLambda, hostComposer, 48, 1);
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

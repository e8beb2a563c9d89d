/*
 * Supplies text content for composable slots. When invoked with a Composer and flags, it draws the
 * captured string through JavaComposables.Text, or skips when recomposition allows it. kind sets
 * the size argument, 12f for kind 0 and 13f for every other kind, and also sets the trace label
 * used while tracing.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.compose.JavaComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelTextContent implements Function2 {

    /**
     * 0 is the option chip label, 1 the chat input bar label, and any other value the new ticket
     * form label, as the trace names show.
     */
    public final int kind;

    public final String text;

    public LabelTextContent(String str, int kind) {
        this.kind = kind;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = ((Number) obj2).intValue();
                // When the low two bits of flags are 2 and the composer is skipping, nothing is
                // drawn and the group is skipped. Any other bit pattern, or a composer that is not
                // skipping, draws the text.
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2016429191, flags, -1, "com.example.untime.ui.OptionChip.<anonymous> (ShareScheduleSheet.kt:173)");
                    }
                    // Apart from the text, only the size differs between branches. The 0L, null
                    // and 1 arguments and the trailing 0 and 10 are the same in all three.
                    JavaComposables.Text(this.text, 0L, 12f, null, 1, composer, 0, 10);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int flags2 = ((Number) obj2).intValue();
                if ((flags2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1673319521, flags2, -1, "com.example.untime.ui.ChatInputBar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SupportScreen.kt:765)");
                    }
                    JavaComposables.Text(this.text, 0L, 13f, null, 1, composer2, 0, 10);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int flags3 = ((Number) obj2).intValue();
                if ((flags3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2043934544, flags3, -1, "com.example.untime.ui.NewTicketForm.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SupportScreen.kt:919)");
                    }
                    JavaComposables.Text(this.text, 0L, 13f, null, 1, composer3, 0, 10);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.compose.TextComposables;
import i5.ColorUtils;
import ia.Unit;
import wa.Function2;

/**
 * Text content for three places: kind 0 the option chip, 1 the chat input bar, and any other kind
 * the new ticket form. The branches differ only in trace key and the colorOf argument, 12 or 13.
 */
public final class LabelTextContent implements Function2 {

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
                // The body may be skipped only when the low two flag bits equal 2 and the composer
                // is skipping.
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        // The trace key and label only name this lambda in composition traces and
                        // do not change what is drawn.
                        ComposerKt.traceEventStart(-2016429191, flags, -1, "com.example.untime.ui.OptionChip.<anonymous> (ShareScheduleSheet.kt:173)");
                    }
                    // The trailing ints are Compose's changed and default bit masks for this
                    // argument list, and must change with it.
                    TextComposables.Text(this.text, null, 0L, ColorUtils.colorOf(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 3072, 3072, 122870);
                    // traceEventEnd must run whenever traceEventStart ran above.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Nothing changed, so the group emitted earlier is kept as is.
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
                    TextComposables.Text(this.text, null, 0L, ColorUtils.colorOf(13), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer2, 3072, 3072, 122870);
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
                    TextComposables.Text(this.text, null, 0L, ColorUtils.colorOf(13), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer3, 3072, 3072, 122870);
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

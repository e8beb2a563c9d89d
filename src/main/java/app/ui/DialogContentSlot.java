/*
 * Supplies a dialog's button content. When invoked with a Composer and flags, it draws a
 * TextButton bound to the captured onClick, with a label lambda chosen by kind. Kind 0 uses
 * SettingsLambdas.cancelButton and any other kind uses ComposableLambdas.updateLaterLambda.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.material3.ButtonKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class DialogContentSlot implements Function2 {

    public final int kind;

    public final Function0 onClick;

    public DialogContentSlot(int kind, Function0 onClick) {
        this.kind = kind;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = ((Number) obj2).intValue();
                // The body is skipped only when the low two bits of flags equal 2 and the composer
                // reports it may skip. For example, flags 2 with skipping on jumps to the group
                // end, while flags 0 or 3 always draw the button.
                if ((flags & 3) != 2 || !composer.getSkipping()) {
                    // Trace start and end are paired, and both are guarded by isTraceInProgress,
                    // so the event is recorded only while tracing is active.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-242559535, flags, -1, "com.example.untime.ui.WheelTimePicker.<anonymous> (SettingsScreen.kt:653)");
                    }
                    // Only onClick and the label content are supplied. The null arguments are left
                    // to the two int masks passed at the end.
                    ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) SettingsLambdas.cancelButton, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = ((Number) obj2).intValue();
                if ((flags2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-431471244, flags2, -1, "com.example.untime.ui.UpdateDialog.<anonymous> (UpdateDialog.kt:78)");
                    }
                    ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdas.updateLaterLambda, composer2, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Stepper callback that plays haptic code 0 and then reports a step of -1 or +1 to onChange. Kinds
 * 0 and 2 step down, and kind 1 and any other value step up. The constructor stores the same
 * references for every kind.
 */
package app.ui;

public final class IntStepAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.ui.hapticfeedback.HapticFeedback $action;
    public final kotlin.jvm.functions.Function1 $onChange;
    public final int $kind;

    public IntStepAction(androidx.compose.ui.hapticfeedback.HapticFeedback action, kotlin.jvm.functions.Function1 onChange, int i) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$action = action;
                this.$onChange = onChange;
                return;
            case 1:
                this.$action = action;
                this.$onChange = onChange;
                return;
            case 2:
                this.$action = action;
                this.$onChange = onChange;
                return;
            default:
                this.$action = action;
                this.$onChange = onChange;
                return;
        }
    }

    @Override
    public Object invoke() {
        // The haptic always comes first, so the feedback plays even if onChange throws.
        switch (this.$kind) {
            case 0:
                Haptics.perform(this.$action, 0);
                this.$onChange.invoke(-1);
                return kotlin.Unit.INSTANCE;
            case 1:
                Haptics.perform(this.$action, 0);
                this.$onChange.invoke(1);
                return kotlin.Unit.INSTANCE;
            // Kind 2 repeats kind 0 and the default repeats kind 1, so the four branches give only
            // two behaviours.
            case 2:
                Haptics.perform(this.$action, 0);
                this.$onChange.invoke(-1);
                return kotlin.Unit.INSTANCE;
            default:
                Haptics.perform(this.$action, 0);
                this.$onChange.invoke(1);
                return kotlin.Unit.INSTANCE;
        }
    }
}

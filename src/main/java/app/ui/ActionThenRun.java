/*
 * Wraps a click callback so it first plays haptic feedback through JavaComposables.haptic on the
 * captured HapticFeedback and then runs a follow-up Function0, returning Unit. The constructor
 * stores the same two references whatever the kind, so the kind changes only which feedback code
 * invoke passes. The haptic call and the follow-up run in the same order for every kind.
 */
package app.ui;

import androidx.compose.ui.hapticfeedback.HapticFeedback;
import app.compose.JavaComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Plays the haptic feedback type picked by $kind on $action, then invokes $next. Kinds 1, 2 and 3 pass 0. Kind 0,
 * kinds 4 to 13 and any other value pass 9.
 */
public final class ActionThenRun implements Function0 {
    /**
     * Feedback target handed to JavaComposables.haptic, together with the code that the kind
     * selects.
     */
    public final HapticFeedback $action;
    /**
     * Follow-up callback run after the feedback; its own return value is dropped and invoke
     * returns Unit instead.
     */
    public final Function0 $next;
    /**
     * Fixed at construction and read only by invoke, to choose the feedback code.
     */
    public final int $kind;

    /**
     * Every branch assigns the same fields, so an unlisted kind such as 20 or -1 builds the same
     * object as a listed one and reaches the default branch of invoke.
     */
    public ActionThenRun(HapticFeedback action, Function0 next, int i) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$action = action;
                this.$next = next;
                return;
            case 1:
                this.$action = action;
                this.$next = next;
                return;
            case 2:
                this.$action = action;
                this.$next = next;
                return;
            case 3:
                this.$action = action;
                this.$next = next;
                return;
            case 4:
                this.$action = action;
                this.$next = next;
                return;
            case 5:
                this.$action = action;
                this.$next = next;
                return;
            case 6:
                this.$action = action;
                this.$next = next;
                return;
            case 7:
                this.$action = action;
                this.$next = next;
                return;
            case 8:
                this.$action = action;
                this.$next = next;
                return;
            case 9:
                this.$action = action;
                this.$next = next;
                return;
            case 10:
                this.$action = action;
                this.$next = next;
                return;
            case 11:
                this.$action = action;
                this.$next = next;
                return;
            case 12:
                this.$action = action;
                this.$next = next;
                return;
            case 13:
                this.$action = action;
                this.$next = next;
                return;
            default:
                this.$action = action;
                this.$next = next;
                return;
        }
    }

    @Override
    public Object invoke() {
        // The feedback always runs before $next.invoke, so if it throws, next is not run. The default
        // passes 9, so a new kind that needs a different code needs its own case here.
        switch (this.$kind) {
            // Kind 0 sits apart from its neighbours 1 to 3, which share code 0, so moving it into
            // their group would change the feedback it plays.
            case 0:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                // Each case returns Unit.INSTANCE itself, so a kind never falls through into the
                // next case's feedback call.
                return Unit.INSTANCE;
            // Kinds 1, 2 and 3 run identical bodies, so changing the code for one of them means
            // editing only that case.
            case 1:
                JavaComposables.haptic(this.$action, 0);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 2:
                JavaComposables.haptic(this.$action, 0);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 3:
                JavaComposables.haptic(this.$action, 0);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 4:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 5:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 6:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 7:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 8:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 9:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 10:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 11:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 12:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            case 13:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
            default:
                JavaComposables.haptic(this.$action, 9);
                this.$next.invoke();
                return Unit.INSTANCE;
        }
    }
}

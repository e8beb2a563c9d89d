/*
 * Fires haptic feedback and then writes a boolean state, with classId choosing the variant: 0
 * flips the stored value and any other id sets it to true. The haptic call comes first, so
 * feedback fires even when the state ends up unchanged.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final int classId;
    public final androidx.compose.ui.hapticfeedback.HapticFeedback callback;
    public final MutableState state;

    public ToggleAction(androidx.compose.ui.hapticfeedback.HapticFeedback callback, MutableState state, int classId) {
        this.classId = classId;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                Haptics.perform(this.callback, 9);
                MutableState mutableState = this.state;
                // Flipping needs a non-null Boolean in the state; null would throw when unboxed.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            default:
                Haptics.perform(this.callback, 0);
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}

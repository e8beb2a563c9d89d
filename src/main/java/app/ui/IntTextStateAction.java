/*
 * Writes the captured int into a text state as its decimal string, replacing whatever text was
 * there; 42 becomes "42" and -7 becomes "-7".
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntTextStateAction implements Function0 {
    public final MutableState textState;
    public final int value;

    public IntTextStateAction(int value, MutableState textState) {
        this.value = value;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        this.textState.setValue(String.valueOf(this.value));
        return Unit.INSTANCE;
    }
}

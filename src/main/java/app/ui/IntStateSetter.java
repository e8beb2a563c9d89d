/*
 * Callback that writes the int it receives into the captured MutableIntState, and both kinds do
 * the same write. A non-Number argument throws ClassCastException. Any Number is truncated by
 * intValue, so 3.7 stores 3.
 */
package app.ui;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntStateSetter implements Function1 {

    public final int kind;

    public final MutableIntState state;

    public IntStateSetter(MutableIntState mutableIntState, int kind) {
        this.kind = kind;
        this.state = mutableIntState;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int value = ((Number) obj).intValue();
        MutableIntState mutableIntState = this.state;
        switch (kind) {
            case 0:
                mutableIntState.setIntValue(value);
                break;
            default:
                mutableIntState.setIntValue(value);
                break;
        }
        return Unit.INSTANCE;
    }
}

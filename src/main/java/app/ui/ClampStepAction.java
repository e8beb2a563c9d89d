/*
 * Steps a shared float state by one whole unit, with classId choosing the direction: 0 moves up
 * and stops at 19, while any other value moves down and stops at 3. A fractional value snaps to
 * the next whole number in the chosen direction.
 */
package app.ui;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClampStepAction implements Function0 {
    public final int classId;
    public final MutableFloatState state;

    public ClampStepAction(MutableFloatState state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                MutableFloatState mutableFloatState = this.state;
                float floatValue = mutableFloatState.getFloatValue();
                // Floor then add one, so 4.6 becomes 5 and 18.2 becomes 19, while 19 becomes 20
                // and the cap below returns it to 19.
                float floor = ((float) Math.floor(floatValue)) + 1.0f;
                if (floor > 19.0f) {
                    floor = 19.0f;
                }
                mutableFloatState.setFloatValue(floor);
                return Unit.INSTANCE;
            default:
                MutableFloatState stepDownState = this.state;
                float downValue = stepDownState.getFloatValue();
                // Ceil then subtract one, so 4.6 becomes 4 and 3.5 becomes 3, while 3 becomes 2
                // and the check below lifts it back to 3.
                float ceil = ((float) Math.ceil(downValue)) - 1.0f;
                if (ceil < 3.0f) {
                    ceil = 3.0f;
                }
                stepDownState.setFloatValue(ceil);
                return Unit.INSTANCE;
        }
    }
}

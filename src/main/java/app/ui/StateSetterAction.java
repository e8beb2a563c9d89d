/*
 * Performs one of many fixed writes to a single Compose state, chosen by classId, so one class can
 * serve as many different callbacks. Id 0 delegates to HomeScreenKt.setStep. Ids 1, 6, 9, 10, 13,
 * 19 and 20 store true, while 2 to 5, 7, 8, 15, 16 and 21 store false. Ids 12, 14 and 22 store
 * null, and 17 and 18 go through SettingsUtils.setBooleanState with true and false. Id 11 is the
 * only conditional write.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.settings.SettingsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int classId;
    /**
     * The value type this state must hold depends on the id. Most ids need a boolean and the
     * clearing ids a nullable value; ids 0, 17 and 18 need whatever setStep and setBooleanState
     * expect.
     */
    public final MutableState state;

    public StateSetterAction(int classId, MutableState state) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                HomeScreenKt.setStep(this.state);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 11:
                MutableState mutableState = this.state;
                // Writes only when the current value is true. The state must hold a non-null
                // Boolean here: null would throw a NullPointerException when unboxed, and another
                // type a ClassCastException.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 17:
                MutableState enabledState = this.state;
                SettingsUtils.setBooleanState(enabledState, true);
                return Unit.INSTANCE;
            case 18:
                MutableState disabledState = this.state;
                SettingsUtils.setBooleanState(disabledState, false);
                return Unit.INSTANCE;
            case 19:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 20:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(null);
                return Unit.INSTANCE;
            // Any id above 22, or any negative id, lands here and clears the state to null.
            default:
                List list = SupportScreens.supportCategories;
                this.state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}

package app.ui;

import android.os.Build;

import androidx.compose.runtime.MutableState;

import app.state.FloatHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow collector whose reaction to each emission depends on kind. The runtime type of target must
 * match what that kind casts it to.
 */
public final class StateEmitter implements FlowCollector {
    public final int kind;
    public final Object target;

    public StateEmitter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                ((Number) value).intValue();
                ((MutableState) this.target).setValue(null);
                break;
            case 1:
                ((Number) value).intValue();
                ((g1.a_2) this.target).a(9);
                break;
            case 2:
                Unit signal = (Unit) value;
                j0.k_2 handwriting = (j0.k_2) this.target;
                // startStylusHandwriting exists only from API 34. On older devices the signal is
                // dropped.
                if (Build.VERSION.SDK_INT >= 34) {
                    handwriting.a().startStylusHandwriting(handwriting.b);
                }
                break;
            case 3:
                float floatValue = ((Number) value).floatValue();
                ((FloatHolder) this.target).animatable.setFloatValue(floatValue);
                break;
            default:
                Unit update = (Unit) value;
                v3.y_2 store = (v3.y_2) this.target;
                Object currentState = store.o.b();
                // Emissions are no-ops while the store's current state is already an i0_2.
                if (!(currentState instanceof v3.i0_2)) {
                    Object result = v3.y_2.e(store, true, continuation);
                    // The suspension marker must be returned unchanged so the coroutine resumes
                    // later.
                    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result;
                    }
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

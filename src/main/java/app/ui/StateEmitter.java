/*
 * Flow collector whose kind decides what each emitted value does to the captured target. It can
 * clear a MutableState, play a haptic, start stylus handwriting, set a motion duration scale
 * factor, or refresh a DataStore's in-memory cache. Only the last kind can suspend; the others
 * finish at once and return Unit.
 */
package app.ui;

import android.os.Build;

import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager;
import androidx.datastore.core.DataStoreImpl;
import androidx.datastore.core.DataStoreInMemoryCache;
import androidx.datastore.core.Final;
import app.internal.PrivateAccess;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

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
                // Plays the haptic with code 9 on each emission, whatever number arrived.
                Haptics.perform((androidx.compose.ui.hapticfeedback.HapticFeedback) this.target, 9);
                break;
            case 2:
                Unit signal = (Unit) value;
                ComposeInputMethodManager handwriting = (ComposeInputMethodManager) this.target;
                // The handwriting call runs only on API level 34 and above; on older devices the
                // signal is ignored.
                if (Build.VERSION.SDK_INT >= 34) {
                    handwriting.startStylusHandwriting();
                }
                break;
            case 3:
                float floatValue = ((Number) value).floatValue();
                PrivateAccess.call("androidx.compose.ui.platform.MotionDurationScaleImpl", "setScaleFactor", this.target, floatValue);
                break;
            default:
                Unit update = (Unit) value;
                DataStoreImpl store = (DataStoreImpl) this.target;
                Object currentState = ((DataStoreInMemoryCache) PrivateAccess.get("androidx.datastore.core.DataStoreImpl", "inMemoryCache", store)).getCurrentState();
                // Emissions are no-ops while the store's current state is already Final.
                if (!(currentState instanceof Final)) {
                    // Reads the data again and refreshes the cache. If that read suspends,
                    // COROUTINE_SUSPENDED is returned so that the collector resumes through
                    // continuation once the read completes.
                    Object result = PrivateAccess.call("androidx.datastore.core.DataStoreImpl", "readDataAndUpdateCache", store, true, continuation);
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

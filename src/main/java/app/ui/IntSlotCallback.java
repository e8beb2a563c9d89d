/*
 * Turns an Int callback into a call to HomeScreenKt.scrollToWeek. The call gets the pager state,
 * haptic feedback and coroutine scope captured at construction, together with the integer it
 * receives, whatever the kind.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntSlotCallback implements Function1<Integer, Unit> {
    public final int kind;
    public final androidx.compose.foundation.pager.PagerState state;
    public final androidx.compose.ui.hapticfeedback.HapticFeedback dispatcher;

    public final kotlinx.coroutines.CoroutineScope callback;

    public IntSlotCallback(androidx.compose.foundation.pager.PagerState state, androidx.compose.ui.hapticfeedback.HapticFeedback dispatcher, kotlinx.coroutines.CoroutineScope callback, int i) {
        this.kind = i;
        this.state = state;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Integer obj) {
        // Unboxes the argument; a null Integer throws NullPointerException here before any
        // scrolling starts.
        int intValue = ((Integer) obj).intValue();
        switch (kind) {
            case 0:
                HomeScreenKt.scrollToWeek(state, dispatcher, callback, intValue);
                break;
            default:
                HomeScreenKt.scrollToWeek(state, dispatcher, callback, intValue);
                break;
        }
        return Unit.INSTANCE;
    }
}

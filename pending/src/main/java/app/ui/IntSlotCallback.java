package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Int callback that scrolls to a week. Both kinds make the same call, so kind does not change
 * behaviour.
 */
public final class IntSlotCallback implements Function1 {
    public final int kind;
    public final d0.f0_2 state;
    public final g1.a_2 dispatcher;

    public final gb.w_2 callback;

    public IntSlotCallback(d0.f0_2 state, g1.a_2 dispatcher, gb.w_2 callback, int i) {
        this.kind = i;
        this.state = state;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Integer; anything else throws before scrolling.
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

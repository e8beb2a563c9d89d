package app.ui;

import app.scrollstate.ListStateBase;
import wa.Function0;

/**
 * kinds 0 and 1 both read listState.index, and any other kind reads offset. The result is boxed as
 * an Integer.
 */
public final class IntStateGetter implements Function0 {

    public final int kind;

    public final ListStateBase listState;

    public IntStateGetter(ListStateBase listStateBase, int kind) {
        this.kind = kind;
        this.listState = listStateBase;
    }

    @Override
    public final Object invoke() {
        int value;
        switch (this.kind) {
            case 0:
                value = ((Number) this.listState.index.getValue()).intValue();
                break;
            case 1:
                value = ((Number) this.listState.index.getValue()).intValue();
                break;
            default:
                value = ((Number) this.listState.offset.getValue()).intValue();
                break;
        }
        return Integer.valueOf(value);
    }
}

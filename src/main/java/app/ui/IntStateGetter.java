/*
 * Reads one value from a LazyListState each time it is invoked and returns it boxed as an Integer.
 * Kinds 0 and 1 give the first visible item index, and any other kind gives the scroll offset
 * within that first item.
 */
package app.ui;

import androidx.compose.foundation.lazy.LazyListState;
import kotlin.jvm.functions.Function0;

public final class IntStateGetter implements Function0 {

    public final int kind;

    public final LazyListState listState;

    public IntStateGetter(LazyListState listStateBase, int kind) {
        this.kind = kind;
        this.listState = listStateBase;
    }

    @Override
    public final Object invoke() {
        int value;
        switch (this.kind) {
            case 0:
                value = this.listState.getFirstVisibleItemIndex();
                break;
            case 1:
                value = this.listState.getFirstVisibleItemIndex();
                break;
            default:
                value = this.listState.getFirstVisibleItemScrollOffset();
                break;
        }
        return Integer.valueOf(value);
    }
}

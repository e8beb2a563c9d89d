/*
 * Zero-argument action that reports a fixed selection to the stored Function1, choosing the value
 * by its kind.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class ViewModeAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;

    public ViewModeAction(int kind, Function1 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        // Kind 0 passes an empty string, kind 1 ViewMode.AsList, and any other value
        // ViewMode.AsGrid.
        switch (this.kind) {
            case 0:
                this.onSelect.invoke("");
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(ViewMode.AsList);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(ViewMode.AsGrid);
                return Unit.INSTANCE;
        }
    }
}

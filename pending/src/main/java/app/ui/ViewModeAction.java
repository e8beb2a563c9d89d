package app.ui;

import core.Unit;
import functions.OneArgAction;
import functions.ZeroArgAction;

/**
 * Only kind 0 passes a String. Kind 1 passes AsList and any other value passes AsGrid, so onSelect
 * must accept both types.
 */
public final class ViewModeAction implements ZeroArgAction {
    public final int kind;
    public final OneArgAction onSelect;

    public ViewModeAction(int kind, OneArgAction onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onSelect.invoke("");
                return Unit.INSTANCE;
            case 1:
                this.onSelect.invoke(LayoutMode.AsList);
                return Unit.INSTANCE;
            default:
                this.onSelect.invoke(LayoutMode.AsGrid);
                return Unit.INSTANCE;
        }
    }
}

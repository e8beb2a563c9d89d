package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import core.Unit;
import functions.Function2;
import functions.OneArgAction;
import functions.ZeroArgAction;

/**
 * Re-runs supportContent with the captured callbacks. Every kind value makes the identical call,
 * so kind does not change behaviour.
 */
public final class ComposeSelectCall implements Function2 {
    public final int kind;
    public final ZeroArgAction onClick;
    public final OneArgAction onSelect;
    public final int changedFlags;

    public ComposeSelectCall(ZeroArgAction onClick, OneArgAction onSelect, int changedFlags, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // Bit 0 forces the content to recompose instead of skipping.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreens.supportContent(this.onClick, this.onSelect, composer, updatedFlags);
                break;
            default:
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SupportScreens.supportContent(this.onClick, this.onSelect, composer, updatedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}

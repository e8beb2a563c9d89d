package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback that re-renders SupportScreens.supportContent with a click handler and a
 * Function1 selection handler captured at construction. The stored flags have their lowest bit set
 * and pass through updateChangedFlags before the call. The call draws into the Composer passed as
 * invoke's first argument.
 */
public final class ComposeSelectCall implements Function2 {
    public final int kind;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final int changedFlags;

    public ComposeSelectCall(Function0 onClick, Function1 onSelect, int changedFlags, int kind) {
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
        // Both branches make the same supportContent call with the same arguments, so the kind
        // value does not change what is rendered.
        switch (kind) {
            case 0:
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

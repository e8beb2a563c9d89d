/*
 * Restart callback that re-renders CommonWidgets.ActionItem with a style number, a text and a
 * click handler captured at construction. The stored flags get their lowest bit set and pass
 * through updateChangedFlags, and the call draws into the Composer given to invoke.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import widgets.CommonWidgets;

public final class ComposeStyleCall implements Function2 {
    /**
     * Handed to ActionItem as its first argument without any change or range check.
     */
    public final int style;
    public final String text;
    public final Function0 onClick;
    public final int changedFlags;

    public ComposeStyleCall(int style, String text, Function0 onClick, int changedFlags) {
        this.style = style;
        this.text = text;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CommonWidgets.ActionItem(this.style, this.text, this.onClick, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}

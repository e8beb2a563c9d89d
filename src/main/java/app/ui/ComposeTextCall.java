/*
 * Restart callback that re-renders HomeScreenKt.arrowButton with a text, a long color value and a
 * click handler captured at construction. The stored flags have their lowest bit set and pass
 * through updateChangedFlags before the call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ComposeTextCall implements Function2 {
    public final String text;
    public final long color;
    public final Function0 onClick;
    public final int changedFlags;

    public ComposeTextCall(String text, long color, Function0 onClick, int changedFlags) {
        this.text = text;
        this.color = color;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The trailing 0 is a literal rather than a stored field, so every recomposition through
        // this callback passes the same value.
        HomeScreenKt.arrowButton(this.text, this.color, this.onClick, composer, updatedFlags, 0);
        return Unit.INSTANCE;
    }
}

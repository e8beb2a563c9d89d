/*
 * Restart callback that re-renders MessageBubble.ColorIndicator with the color and elevation
 * captured at construction, drawing into the Composer it is invoked with. The stored flags get
 * their lowest bit set and pass through RecomposeScopeImplKt.updateChangedFlags before the call.
 * The second argument is cast to Number, so it must be one.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.components.MessageBubble;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeColorCall implements Function2 {
    public final long color;
    public final float elevation;
    public final int changedFlags;

    public ComposeColorCall(long color, float elevation, int changedFlags) {
        this.color = color;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageBubble.ColorIndicator(this.color, this.elevation, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}

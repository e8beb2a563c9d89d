/*
 * Replays one of two composables that take the same icon, label, selected flag and click callback,
 * so Compose can re-run them with only a composer. The constructor used fixes classId: the
 * icon-first one targets viewModeSegment and the label-first one targets primaryAction. Each call
 * forwards the captured changed flags, with bit 0 set, through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModeComposable implements Function2 {
    public final ImageVector icon;
    public final int classId;
    public final String label;

    public ModeComposable(ImageVector icon, String label, boolean selected, Function0 onClick, int changed) {
        this.classId = 0;
        this.icon = icon;
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
    }

    /**
     * Only the type of the first two arguments tells the overloads apart. A call passing null
     * literals for both would be ambiguous and fail to compile, so such callers must cast.
     */
    public ModeComposable(String label, ImageVector icon, boolean selected, Function0 onClick, int changed) {
        this.classId = 1;
        this.label = label;
        this.icon = icon;
        this.selected = selected;
        this.onClick = onClick;
        this.changed = changed;
    }

    public final boolean selected;
    public final Function0 onClick;
    public final int changed;

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.classId) {
            case 0:
                ((Number) changedArg).intValue();
                HomeScreenKt.viewModeSegment(this.icon, this.label, this.selected, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Number) changedArg).intValue();
                WelcomeScreenKt.primaryAction(this.label, this.icon, this.selected, this.onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}

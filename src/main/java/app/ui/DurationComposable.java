/*
 * Replays AppUiHelpers.SystemBarColors with a captured long value and dark-icons flag. It hands
 * the call the caller's composer and the captured changed flags, with bit 0 set, through
 * updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.executor.AppUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationComposable implements Function2 {
    public final long duration;
    public final boolean darkIcons;
    public final int classId;
    public final int changed;

    /**
     * The constructor takes changed before classId; both are ints, so the compiler cannot check
     * their order at call sites.
     */
    public DurationComposable(long duration, boolean darkIcons, int changed, int classId) {
        this.classId = classId;
        this.duration = duration;
        this.darkIcons = darkIcons;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // All three branches make the identical call, so the result is the same for any classId,
        // including values outside 0 to 2.
        switch (this.classId) {
            case 0:
                ((Number) changedArg).intValue();
                AppUiHelpers.SystemBarColors(this.duration, this.darkIcons, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Number) changedArg).intValue();
                AppUiHelpers.SystemBarColors(this.duration, this.darkIcons, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Number) changedArg).intValue();
                AppUiHelpers.SystemBarColors(this.duration, this.darkIcons, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}

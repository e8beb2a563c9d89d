/*
 * Wraps one of six composables that each take a single Function0, so Compose can re-invoke it with
 * just a composer and a changed value. classId picks the target: 0 is FaqContent, 1 FaqScreen, 2
 * AddGroupButton, 3 ShareButton and 4 supportScreen, and any other value, negative ones included,
 * is featuresScreen. Every branch passes the same captured action, plus the captured changed flags
 * with bit 0 set through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.helpers.AppHelpers;
import app.settings.ScheduleUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final Function0 action;
    public final int classId;
    public final int changed;

    /**
     * Arguments arrive as changed, classId, action, which differs from the field order. Two int
     * arguments swapped at a call site would compile and route to the wrong composable.
     */
    public ComposableWrapper(int changed, int classId, Function0 action) {
        this.classId = classId;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.classId) {
            case 0:
                ((Number) changedArg).intValue();
                FaqScreenKt.FaqContent(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Number) changedArg).intValue();
                FaqScreenKt.FaqScreen(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Number) changedArg).intValue();
                AppHelpers.AddGroupButton(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Number) changedArg).intValue();
                ScheduleUiKt.ShareButton(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 4:
                ((Number) changedArg).intValue();
                SupportScreens.supportScreen(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // This branch also catches ids outside 0 to 4, so a stray value such as 7 still
            // renders featuresScreen instead of failing.
            default:
                ((Number) changedArg).intValue();
                WelcomeScreenKt.featuresScreen(this.action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Re-runs either homeScreen (variant 0) or MergeGroupsDialog (any other variant) with the same
 * captured view model and zero-argument action. The Integer argument is unboxed but unused, and
 * the captured flags are ORed with 1 and passed through updateChangedFlags before either call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.helpers.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.calendar.events.ScheduleViewModel;

public final class ComposableSwitcher implements Function2 {

    public final int variant;
    public final ScheduleViewModel viewModel;
    public final Function0 onAction;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                HomeScreenKt.homeScreen(this.viewModel, this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                ((Integer) obj2).intValue();
                AppHelpers.MergeGroupsDialog(this.viewModel, this.onAction, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Parameters come as view model, action, changed, then variant, so the last int picks the
     * screen.
     */
    public ComposableSwitcher(ScheduleViewModel scheduleViewModel, Function0 zeroArgAction, int i, int i2) {
        this.variant = i2;
        this.viewModel = scheduleViewModel;
        this.onAction = zeroArgAction;
        this.changed = i;
    }
}

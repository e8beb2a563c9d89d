/*
 * Re-renders one of three view-model screens when Compose restarts its recompose scope. The
 * instance captures the view model, the change flags and a variant number, and invoke picks the
 * screen by variant and passes the captured flags with bit 0 set.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.calendar.events.ScheduleViewModel;
import app.util.AppUtils;

/**
 * Restart lambda for view-model-only screens. Variants 2 and 3 both render GroupPicker, variant 1
 * renders FacultyList, and 0 or any other value renders GroupList.
 */
public final class GroupScreensRouter implements Function2 {

    public final int variant;
    public final ScheduleViewModel viewModel;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch unboxes the second argument but passes on the captured flags instead, so
        // the flags the screen receives come only from the captured value.
        switch (this.variant) {
            case 0:
                ((Integer) obj2).intValue();
                // Setting bit 0 makes the screen recompose instead of skipping, and
                // updateChangedFlags then rewrites the remaining bits for a restart.
                AppUtils.GroupList(this.viewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 1:
                ((Integer) obj2).intValue();
                AppUtils.FacultyList(this.viewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 2:
                ((Integer) obj2).intValue();
                AppUtils.GroupPicker(this.viewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            case 3:
                ((Integer) obj2).intValue();
                AppUtils.GroupPicker(this.viewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                ((Integer) obj2).intValue();
                AppUtils.GroupList(this.viewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        // Returns Unit whichever screen ran, since Function2 needs an Object result.
        return Unit.INSTANCE;
    }

    /**
     * `changed` comes before `variant` in the arguments.
     */
    public GroupScreensRouter(ScheduleViewModel scheduleViewModel, int i, int i2) {
        this.variant = i2;
        this.viewModel = scheduleViewModel;
        this.changed = i;
    }
}

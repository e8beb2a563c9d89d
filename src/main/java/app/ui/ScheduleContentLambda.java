/*
 * Restart lambda for AppHelpers.GroupPickerContent. It keeps the view model, modifier, selection
 * callback and change bits of one call. When Compose invokes it with a composer, it calls
 * GroupPickerContent again with those same arguments, for every kind.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.calendar.events.ScheduleViewModel;
import app.helpers.AppHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleContentLambda implements Function2 {
    public final int kind;
    public final ScheduleViewModel first;
    public final Modifier modifier;
    public final Function1 second;


    /**
     * The caller's change flags, saved so that the restarted call can be given them again.
     */
    public final int changedBits;

    public ScheduleContentLambda(ScheduleViewModel scheduleViewModel, Modifier modifier, Function1 onSelect, int i, int i2) {
        this.kind = i2;
        this.first = scheduleViewModel;
        this.modifier = modifier;
        this.second = onSelect;
        this.changedBits = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.changedBits;
                // ORs in bit 0, which marks the restarted call as forced so it does not skip.
                // updateChangedFlags then adjusts the saved bits before they are passed on.
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                AppHelpers.GroupPickerContent(this.first, this.modifier, this.second, composer, flags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                AppHelpers.GroupPickerContent(this.first, this.modifier, this.second, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Restart lambda for two list composables that share the argument types list, modifier, click
 * callback and change bits. The constructor chosen picks the target. The one taking the modifier
 * before the callback sets kind 0 and redraws AppUtils.FacultyRows; the other sets kind 1 and
 * redraws ScheduleGridKt.SlotContent.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ScheduleListLambda implements Function2 {
    public final int kind;
    public final List items;
    public final Modifier modifier;
    public final Function1 onClick;
    public final int changedBits;

    public ScheduleListLambda(List list, Modifier modifier, Function1 onClick, int changedBits) {
        kind = 0;
        items = list;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    public ScheduleListLambda(List list, Function1 onClick, Modifier modifier, int changedBits) {
        kind = 1;
        items = list;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Computed once before the switch because both targets take the same flags; bit 0 forces
        // the restarted call to run instead of skipping.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0:
                AppUtils.FacultyRows(items, modifier, onClick, composer, flags);
                break;
            default:
                ScheduleGridKt.SlotContent(items, modifier, onClick, composer, flags);
        }
        return Unit.INSTANCE;
    }
}

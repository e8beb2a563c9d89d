/*
 * Re-runs WindowCard with the captured list and four ints, in the order given to the constructor.
 * The Integer argument is unboxed but unused, and the captured flags are ORed with 1 and passed
 * through updateChangedFlags.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.settings.ScheduleUiKt;

public final class ListComposable implements Function2 {
    public final List items;
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        ScheduleUiKt.WindowCard(this.items, this.first, this.second, this.third, this.fourth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The last int is the change flags; the four ints before it go to WindowCard as given.
     */
    public ListComposable(List list, int i2, int i3, int i4, int i5, int i6) {
        this.items = list;
        this.first = i2;
        this.second = i3;
        this.third = i4;
        this.fourth = i5;
        this.changed = i6;
    }
}

/*
 * Restart lambda for three composables that each take a label-like value, a boolean, a callback
 * and change bits. Kind 0 redraws AppHelpers.MergedGroupRow, kind 1 redraws
 * SettingsUtils.SettingSwitch, and any other kind redraws ScheduleUiKt.OptionChip. The arguments
 * sit in the untyped slots first, second and third, and invoke casts them back according to kind.
 * Each constructor must therefore fill the slots in the layout its kind reads.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.helpers.AppHelpers;
import z9.Group;
import app.settings.ScheduleUiKt;
import app.settings.SettingsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleDialogLambda implements Function2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object third;


    public final int changedBits;
    public final Object second;


    /**
     * Used for kind 0 and the chip kind: subject goes to first, extra to third and action to
     * second. For kind 0, subject must be a Group and extra a Function1; for the chip kind,
     * subject must be a String and extra a Modifier.
     */
    public ScheduleDialogLambda(Object subject, boolean flag, Object extra, Function0 action, int i, int kind) {
        this.kind = kind;
        this.first = subject;
        this.flag = flag;
        this.third = extra;
        this.second = action;
        this.changedBits = i;
    }

    /**
     * Always kind 1, with subtitle in second and the toggle callback in third, which matches the
     * casts in case 1.
     */
    public ScheduleDialogLambda(String title, String subtitle, boolean flag, Function1 onCheckedChange, int i) {
        this.kind = 1;
        this.first = title;
        this.second = subtitle;
        this.flag = flag;
        this.third = onCheckedChange;
        this.changedBits = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.kind) {
            case 0: {
                Group group = (Group) this.first;
                Function1 onSelect = (Function1) this.third;
                Function0 onAction = (Function0) this.second;
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                AppHelpers.MergedGroupRow(group, this.flag, onSelect, onAction, composer, flags);
                break;
            }
            case 1: {
                String title = (String) this.first;
                String subtitle = (String) this.second;
                Function1 onCheckedChange = (Function1) this.third;
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                SettingsUtils.SettingSwitch(title, subtitle, this.flag, onCheckedChange, composer, flags);
                break;
            }
            default: {
                String label = (String) this.first;
                Modifier modifier = (Modifier) this.third;
                Function0 onClick = (Function0) this.second;
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.changedBits;
                boolean selected = this.flag;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                ScheduleUiKt.OptionChip(label, selected, modifier, onClick, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

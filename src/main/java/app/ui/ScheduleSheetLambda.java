/*
 * Restart lambda for four composables that each take four arguments plus change bits: kind 0 is
 * AppUtils.PickerSearchField, kind 1 LessonDetails.screen, kind 2 AppHelpers.MergedGroupsList and
 * kind 3 SettingsUtils.SettingsSection. Each constructor fixes its kind and spreads its arguments
 * over the untyped slots first to fourth. invoke casts those slots back in that kind's layout, so
 * a constructor and its case must be changed together.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.calendar.events.ScheduleViewModel;
import app.helpers.AppHelpers;
import androidx.compose.ui.graphics.vector.ImageVector;
import z9.Lesson;
import app.settings.SettingsUtils;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScheduleSheetLambda implements Function2 {
    public final int kind;
    /**
     * What this slot holds depends on kind: the query callback for kind 0, secondAction for kind
     * 1, the selection callback for kind 2 and the icon for kind 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public final int changedBits;

    /**
     * Sets kind 3, which only the default branch handles; the arguments land in the slots in
     * parameter order.
     */
    public ScheduleSheetLambda(ImageVector svgIconBrush, String title, String subtitle, kotlin.jvm.functions.Function3 content, int i) {
        this.kind = 3;
        this.first = svgIconBrush;
        this.second = title;
        this.third = subtitle;
        this.fourth = content;
        this.changedBits = i;
    }

    /**
     * Kind 0 stores query in second and onQueryChange in first, the reverse of parameter order,
     * and invoke reads them back the same way.
     */
    public ScheduleSheetLambda(String query, Function1 onQueryChange, String placeholder, Modifier modifier, int i) {
        this.kind = 0;
        this.second = query;
        this.first = onQueryChange;
        this.third = placeholder;
        this.fourth = modifier;
        this.changedBits = i;
    }

    /**
     * Kind 2: the view model goes in second, onSelect in first, onAction in third and the modifier
     * in fourth.
     */
    public ScheduleSheetLambda(ScheduleViewModel scheduleViewModel, Modifier modifier, Function0 onAction, Function1 onSelect, int i) {
        this.kind = 2;
        this.second = scheduleViewModel;
        this.fourth = modifier;
        this.third = onAction;
        this.first = onSelect;
        this.changedBits = i;
    }

    /**
     * Kind 1: lesson goes in second and the three actions in third, first and fourth. Case 1
     * passes them to LessonDetails.screen in the original order: firstAction, secondAction,
     * thirdAction.
     */
    public ScheduleSheetLambda(Lesson lesson, Function0 firstAction, Function0 secondAction, Function0 thirdAction, int i) {
        this.kind = 1;
        this.second = lesson;
        this.third = firstAction;
        this.first = secondAction;
        this.fourth = thirdAction;
        this.changedBits = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                String query = (String) this.second;
                Function1 onQueryChange = (Function1) this.first;
                String placeholder = (String) this.third;
                Modifier modifier = (Modifier) this.fourth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.changedBits;
                // Bit 0 asks the restarted field to recompose rather than skip; updateChangedFlags
                // prepares the remaining saved bits for the new call.
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                AppUtils.PickerSearchField(query, onQueryChange, placeholder, modifier, composer, flags);
                break;
            }
            case 1: {
                Lesson lesson = (Lesson) this.second;
                Function0 firstAction = (Function0) this.third;
                Function0 secondAction = (Function0) this.first;
                Function0 thirdAction = (Function0) this.fourth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                LessonDetails.screen(lesson, firstAction, secondAction, thirdAction, composer, flags);
                break;
            }
            case 2: {
                ScheduleViewModel scheduleViewModel = (ScheduleViewModel) this.second;
                Modifier modifier = (Modifier) this.fourth;
                Function0 onAction = (Function0) this.third;
                Function1 onSelect = (Function1) this.first;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                AppHelpers.MergedGroupsList(scheduleViewModel, modifier, onAction, onSelect, composer, flags);
                break;
            }
            // Reached only for kind 3, since the constructors set no other kind besides 0 to 2.
            default: {
                ImageVector svgIconBrush = (ImageVector) this.first;
                String title = (String) this.second;
                String subtitle = (String) this.third;
                kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) this.fourth;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int i = this.changedBits;
                int flags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
                SettingsUtils.SettingsSection(svgIconBrush, title, subtitle, content, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Restart callback for composables that take no arguments besides the Composer and flags. The kind
 * chosen at construction picks which one is re-invoked, and it is the only state besides the
 * flags. Each branch sets the lowest flag bit, passes the flags through updateChangedFlags inline,
 * and hands the Composer given to invoke straight on.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.executor.AppUiHelpers;
import app.forms.KeyEventUtils;
import app.settings.ScheduleUiKt;
import app.settings.SettingsUtils;
import widgets.CommonWidgets;

public final class ComposeSwitchCall implements Function2 {
    // Selects which parameterless composable is re-invoked on recomposition.
    public final int kind;
    /**
     * Flags the original composition call received; a copy with bit 1 set is what each branch
     * passes on.
     */
    public final int changedFlags;

    public ComposeSwitchCall(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Kinds 0 to 2 pick LoadingScreen, ScheduleSkeleton and SkeletonCard. Kinds 3, 4 and 5 all
        // render CommonWidgets.Placeholder, and 6 and 7 pick two different row dividers. Every
        // other value, negatives included, falls through to SettingsDivider.
        switch (kind) {
            case 0:
                AppUiHelpers.LoadingScreen(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 1:
                ScheduleUiKt.ScheduleSkeleton(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 2:
                ScheduleUiKt.SkeletonCard(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 3:
                CommonWidgets.Placeholder(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 4:
                CommonWidgets.Placeholder(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 5:
                CommonWidgets.Placeholder(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 6:
                FaqScreenKt.RowDividerFaq(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            case 7:
                KeyEventUtils.RowDivider(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                SettingsUtils.SettingsDivider(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}

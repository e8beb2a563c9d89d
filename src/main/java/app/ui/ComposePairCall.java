/*
 * Restart callback that re-renders one of three AppUiHelpers composables, each taking the same two
 * Function0 callbacks. The kind chosen at construction decides which one runs. The stored flags
 * have their lowest bit set and pass through updateChangedFlags in each branch, and the composable
 * then draws into the Composer supplied to invoke.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import app.executor.AppUiHelpers;

public final class ComposePairCall implements Function2 {
    public final int kind;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final int changedFlags;

    public ComposePairCall(Function0 onFirst, Function0 onSecond, int changedFlags, int kind) {
        this.kind = kind;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // This cast is to Integer rather than Number as in the other callbacks, so a changed
        // argument of any other Number type throws ClassCastException here.
        Integer num = (Integer) changedArg;
        // Kind 0 renders NewsScreen, 1 NewsContent, and any other value, including negatives,
        // TelegramBanner; all three receive onFirst then onSecond.
        switch (kind) {
            case 0:
                num.intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AppUiHelpers.NewsScreen(this.onFirst, this.onSecond, composer, updatedFlags);
                break;
            case 1:
                num.intValue();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AppUiHelpers.NewsContent(this.onFirst, this.onSecond, composer, updatedFlags2);
                break;
            default:
                num.intValue();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AppUiHelpers.TelegramBanner(this.onFirst, this.onSecond, composer, updatedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Restart callback that re-invokes one of three composables with the arguments captured at
 * construction, using the Composer it is invoked with. The constructor fixes the kind, and the
 * kind decides both which composable runs and how the Object-typed fields are cast back. Kinds 0
 * and 1 pass a ScheduleViewModel and four Function0 callbacks, while kind 2 passes a ScheduleKind,
 * two strings, a Function0 and a Function1. Every branch ORs 1 into the stored flags and routes
 * them through RecomposeScopeImplKt.updateChangedFlags before making the call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.calendar.events.ScheduleViewModel;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import app.settings.SettingsUtils;

public final class ComposeCallbacks implements Function2 {
    // Selects which composable is re-invoked on recomposition.
    public final int kind;
    public final Object owner;
    public final Function0 onConfirm;
    /**
     * onCancel and onDismiss are typed Object so the kind-2 constructor can keep its two strings
     * in them; onResult is typed Function so it can hold either a Function0 or a Function1.
     */
    public final Object onCancel;
    public final Object onDismiss;
    public final Function onResult;
    public final int changedFlags;

    /**
     * Only valid with kind 0 or 1. Any other kind makes invoke cast the view model to
     * ScheduleKind and fail.
     */
    public ComposeCallbacks(ScheduleViewModel scheduleViewModel, Function0 onConfirm, Function0 onCancel, Function0 onDismiss, Function0 onResult, int changedFlags, int kind) {
        this.kind = kind;
        this.owner = scheduleViewModel;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        this.onResult = onResult;
        this.changedFlags = changedFlags;
    }

    /**
     * Always sets kind 2, so invoke takes its default branch; firstText lands in onCancel and
     * secondText in onDismiss, and that branch casts both back to String.
     */
    public ComposeCallbacks(ScheduleKind remoteSchedule, String firstText, String secondText, Function0 onConfirm, Function1 onResult, int changedFlags) {
        this.kind = 2;
        this.owner = remoteSchedule;
        this.onCancel = firstText;
        this.onDismiss = secondText;
        this.onConfirm = onConfirm;
        this.onResult = onResult;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            // Kinds 0 and 1 pass identical arguments and differ only in the target, SettingsScreen
            // versus SettingsContent.
            case 0:
                ((Number) changedArg).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsUtils.SettingsScreen((ScheduleViewModel) this.owner, this.onConfirm, (Function0) this.onCancel, (Function0) this.onDismiss, (Function0) this.onResult, composer, updatedFlags);
                break;
            case 1:
                ((Number) changedArg).intValue();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SettingsUtils.SettingsContent((ScheduleViewModel) this.owner, this.onConfirm, (Function0) this.onCancel, (Function0) this.onDismiss, (Function0) this.onResult, composer, updatedFlags2);
                break;
            // Reached by the kind-2 constructor; it reads the owner, the two strings and the
            // Function1 back out of the shared fields in the slots where that constructor stored
            // them.
            default:
                ((Number) changedArg).intValue();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeScreenKt.remoteScheduleHost((ScheduleKind) this.owner, (String) this.onCancel, (String) this.onDismiss, this.onConfirm, (Function1) this.onResult, composer, updatedFlags3);
                break;
        }
        return Unit.INSTANCE;
    }
}

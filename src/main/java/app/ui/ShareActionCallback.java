/*
 * Callback that saves share options. Each invoke calls ScheduleUiKt.saveShareOptions with the
 * captured state and context and a new ClickEvent whose code depends on kind, then returns Unit.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.actions.ClickEvent;
import app.settings.ScheduleUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareActionCallback implements Function0 {
    public final int kind;
    public final MutableState state;

    public final Context context;

    /**
     * The last argument picks the ClickEvent code; the fields are final, so one instance always
     * saves with the same code.
     */
    public ShareActionCallback(MutableState mutableState, Context context, int i) {
        this.kind = i;
        this.state = mutableState;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 passes ClickEvent(13), kind 1 passes ClickEvent(15), and any other kind passes
        // ClickEvent(14). A fresh event is built on each call.
        switch (this.kind) {
            case 0: {
                Context context = this.context;
                MutableState mutableState = this.state;
                ClickEvent onClick = new ClickEvent(13);
                ScheduleUiKt.saveShareOptions(mutableState, context, onClick);
                break;
            }
            case 1: {
                Context context = this.context;
                MutableState mutableState = this.state;
                ClickEvent onClick = new ClickEvent(15);
                ScheduleUiKt.saveShareOptions(mutableState, context, onClick);
                break;
            }
            default: {
                Context context = this.context;
                MutableState mutableState = this.state;
                ClickEvent onClick = new ClickEvent(14);
                ScheduleUiKt.saveShareOptions(mutableState, context, onClick);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

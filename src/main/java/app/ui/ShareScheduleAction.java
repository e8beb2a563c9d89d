/*
 * Click action with two modes, set by which constructor is used. The VelocityTracker constructor
 * sets kind 0: invoke resolves one fling velocity from the tracker and launches two
 * ContinuationTask coroutines, one per ScrollState, sharing that velocity and the decay spec. The
 * Context constructor sets kind 1: invoke opens the system share chooser with the given text, then
 * launches a SheetHideBlock holding the sheet state and callback.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import com.gravitek.untime.R;

import app.helpers.AppHelpers;
import androidx.compose.foundation.ScrollState;
import androidx.compose.animation.core.DecayAnimationSpec;
import androidx.compose.material3.SheetState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import androidx.compose.ui.input.pointer.util.VelocityTracker;
import kotlin.jvm.functions.Function0;

public final class ShareScheduleAction implements Function0 {

    // 0: animates both values with the resolved velocity, 1: shares the schedule text
    public final int kind;

    /**
     * Typed as Object so both modes can share the fields. Each constructor stores exactly the
     * types that its kind's branch casts back in invoke.
     */
    public final Object source;

    public final CoroutineScope scope;

    public final Object payload;

    public final Object target;

    public final Object extra;

    /** launch in the decompiled launch$default form: mask 3 takes the default context and start. */
    private static final class CoroutineBuilders {
        static kotlinx.coroutines.Job launch(CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
            return app.sync.LaunchWithDefaultsKt.launchWithDefaults(scope, context, start, block, mask);
        }
    }

    public ShareScheduleAction(Context context, String str, CoroutineScope coroutineScope, SheetState shareTarget, Function0 onShared) {
        this.kind = 1;
        this.source = context;
        this.scope = coroutineScope;
        this.payload = str;
        this.target = shareTarget;
        this.extra = onShared;
    }

    public ShareScheduleAction(VelocityTracker dragGestureSource, CoroutineScope coroutineScope, ScrollState animatableFloat, DecayAnimationSpec sink, ScrollState animatableFloat2) {
        this.kind = 0;
        this.source = dragGestureSource;
        this.scope = coroutineScope;
        this.payload = animatableFloat;
        this.target = sink;
        this.extra = animatableFloat2;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CoroutineScope coroutineScope = this.scope;
        switch (kind) {
            case 0:
                VelocityTracker dragGestureSource = (VelocityTracker) this.source;
                ScrollState animatableFloat = (ScrollState) this.payload;
                DecayAnimationSpec sink = (DecayAnimationSpec) this.target;
                ScrollState animatableFloat2 = (ScrollState) this.extra;
                // The velocity is computed once and passed to both tasks, so the two animations
                // start from the same value.
                long resolved = MapPreview.flingVelocity(dragGestureSource, AppHelpers.packFloats(Float.MAX_VALUE, Float.MAX_VALUE));
                // The two launches are independent and run concurrently. ContinuationTask's last
                // argument is 0 for the first ScrollState and 1 for the second.
                CoroutineBuilders.launch(coroutineScope, null, null, new ContinuationTask(animatableFloat, resolved, sink, null, 0), 3);
                CoroutineBuilders.launch(coroutineScope, null, null, new ContinuationTask(animatableFloat2, resolved, sink, null, 1), 3);
                break;
            default:
                Context context = (Context) this.source;
                String str = (String) this.payload;
                SheetState shareTarget = (SheetState) this.target;
                Function0 onShared = (Function0) this.extra;
                // Builds a text/plain ACTION_SEND intent with the schedule string as EXTRA_TEXT,
                // which is then wrapped in a chooser titled by the share_schedule string resource.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", str);
                // FLAG_ACTIVITY_NEW_TASK
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_schedule)).addFlags(268435456));
                // The hide coroutine is launched only after startActivity returns. If starting the
                // chooser throws, no SheetHideBlock is launched.
                BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SheetHideBlock(shareTarget, onShared));
                break;
        }
        return Unit.INSTANCE;
    }
}

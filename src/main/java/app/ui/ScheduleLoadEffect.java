/*
 * Effect body that starts the support screen's loading work. When run, it launches a
 * SupportLoadCoroutine in the captured scope with the offline queue, context, client and six
 * MutableStates, then returns Unit at once without waiting for it. invoke builds a copy through
 * create, bound to the given continuation, and runs it with Unit as the resume value. The scope
 * passed to invoke is not used, so the launched job belongs to the captured scope.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.support.OfflineQueue;
import app.support.SupportClient;
import app.util.AppUtils;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScheduleLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /** launch in the decompiled launch$default form: mask 3 takes the default context and start. */
    private static final class CoroutineBuilders {
        static kotlinx.coroutines.Job launch(CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
                CoroutineStart start, Function2 block, int mask) {
            return app.sync.LaunchWithDefaultsKt.launchWithDefaults(scope, context, start, block, mask);
        }
    }


    /**
     * Scope that the loading job is launched in. Cancelling this scope also cancels that job.
     */
    public final CoroutineScope scope;

    public final OfflineQueue offlineQueue;

    public final Context context;

    public final MutableState firstState;

    public final MutableState secondState;

    public final SupportClient supportClient;

    public final MutableState thirdState;

    public final MutableState fourthState;

    public final MutableState fifthState;

    public final MutableState sixthState;

    /**
     * The six states are passed on to SupportLoadCoroutine in constructor order. Reordering these
     * parameters changes which state lands in each of its positions.
     */
    public ScheduleLoadEffect(CoroutineScope coroutineScope, OfflineQueue offlineQueue, Context context, MutableState mutableState, MutableState mutableState2, SupportClient supportClient, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.offlineQueue = offlineQueue;
        this.context = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.supportClient = supportClient;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScheduleLoadEffect(this.scope, this.offlineQueue, this.context, this.firstState, this.secondState, this.supportClient, this.thirdState, this.fourthState, this.fifthState, this.sixthState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is checked by AppUtils.throwIfFailure before anything is launched.
        AppUtils.throwIfFailure(obj);
        List list = SupportScreens.supportCategories;
        // With mask 3 the null context and start are not used. The Job returned by launch is
        // discarded, so nothing here waits for the loading or cancels it.
        CoroutineBuilders.launch(this.scope, null, null, new SupportLoadCoroutine(this.offlineQueue, this.context, this.firstState, this.secondState, this.supportClient, this.thirdState, this.fourthState, this.fifthState, this.sixthState, null), 3);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScheduleLoadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}

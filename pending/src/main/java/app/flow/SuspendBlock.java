package app.flow;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.i0_2;

import app.ui.effects.TargetResolver;

import app.layout.BoundsProvider;

import app.async.CoroutineBuilders;
import app.async.CoroutineScope;

import app.core.Failure;
import app.core.Unit;

import app.collections.CollectionUtils;
import app.collections.IdleState;
import app.collections.MapExtensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.intrinsics.CoroutineSingletons;

import app.coroutines.SuspendLambda;

import app.node.LayoutCoordinator;

import app.util.AppUtils;

import app.calendar.events.ScheduleViewModel;

import app.support.TemporaDatabase;

import z9.Group;

import app.continuation.Continuation;

import app.functions.Function2;

/**
 * One class serves two suspend bodies, chosen by kind. Kind 0 launches renderer jobs, and any
 * other value loads lessons per group. The four value fields hold different types depending on
 * kind.
 */
public final class SuspendBlock extends SuspendLambda implements Function2 {
    public Object scope;
    public final int kind;
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final Serializable fourth;

    public SuspendBlock(Object p0, Object p1, Serializable p2, Serializable p3, Continuation p4, int kind) {
        super(2, p4);
        this.kind = kind;
        this.first = p0;
        this.second = p1;
        this.third = p2;
        this.fourth = p3;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // create rebuilds a block of the same kind with the new continuation and scope. The casts
        // throw ClassCastException if the stored values don't match that kind.
        switch(this.kind) {
            case 0: {
                SuspendBlock coroutine = new SuspendBlock((AsyncRenderer)this.first, (LayoutCoordinator)this.second, (BoundsProvider)this.third, (TargetResolver)this.fourth, continuation, 0);
                coroutine.scope = scope;
                return coroutine;
            }
            default: {
                SuspendBlock coroutine = new SuspendBlock((ArrayList)this.first, (ScheduleViewModel)this.second, (String)this.third, (String)this.fourth, continuation, 1);
                coroutine.scope = scope;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch(this.kind) {
            case 0: {
                // Each invoke runs a fresh copy, so this instance's own scope field is never set
                // here.
                return ((SuspendBlock)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                return ((SuspendBlock)this.create(((CoroutineScope)scope), ((Continuation)continuation))).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        switch(this.kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(arg);
                CoroutineScope scope = (CoroutineScope)this.scope;
                AsyncRenderer renderer = (AsyncRenderer)this.first;
                // Both children are launched into the same scope and neither is awaited. The
                // returned value comes from the second launch only.
                CoroutineBuilders.launch(scope, null, null, new i0_2(renderer, (LayoutCoordinator)this.second, (BoundsProvider)this.third, null, 7), 3);
                return CoroutineBuilders.launch(scope, null, null, new e0_2(renderer, (TargetResolver)this.fourth, null, 9), 3);
            }
            default: {
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(arg);
                CoroutineScope scope2 = (CoroutineScope)this.scope;
                ArrayList items = (ArrayList)this.first;
                ScheduleViewModel viewModel = (ScheduleViewModel)this.second;
                String startDate = (String)this.third;
                String endDate = (String)this.fourth;
                // The map capacity is derived from the item count but never drops below 16.
                int capacity = MapExtensions.capacityFor(CollectionUtils.collectionSize(items));
                LinkedHashMap result = new LinkedHashMap((capacity < 16 ? 16 : capacity));
                // Every item must be a Group. A repeated id overwrites the earlier value but keeps
                // its first insertion position. An empty list gives an empty map.
                for(Object item : items) {
                    String id = ((Group)item).id;
                    Object lessons;
                    // Errors are caught per group, so one failing query does not stop the
                    // remaining ones. Queries run one after another in list order.
                    try {
                        lessons = ((TemporaDatabase)viewModel.repository.dataSource).getLessons(id, startDate, endDate);
                    }
                    catch(Throwable error) {
                        lessons = AppUtils.failure(error);
                    }
                    boolean failed = lessons instanceof Failure;
                    Object next = lessons;
                    // A Failure is replaced with IdleState instead of being dropped, so every id
                    // still gets a key in the result.
                    if(failed) {
                        next = IdleState.INSTANCE;
                    }
                    result.put(id, next);
                }
                return result;
            }
        }
    }
}

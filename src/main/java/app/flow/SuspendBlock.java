/*
 * One SuspendLambda class carries two unrelated coroutine bodies, selected by kind, which share
 * four untyped captured values whose meaning depends on the kind. The coroutine machinery calls
 * invoke, which uses create to build a fresh instance holding the same values plus the
 * CoroutineScope receiver, then runs invokeSuspend with Unit. Kind 0 launches two library lambdas
 * in that scope. Kind 1 loads lessons for each group from the view model's database over a date
 * range and returns them keyed by group id. Neither body reaches a suspension point.
 */
package app.flow;

import kotlin.Result;
import kotlin.Result.Failure;
import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.compose.foundation.relocation.BringIntoViewResponderNode;
import androidx.compose.ui.layout.LayoutCoordinates;
import app.internal.PrivateAccess;

import kotlin.Unit;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;



import app.util.AppUtils;

import app.calendar.events.ScheduleViewModel;

import app.support.TemporaDatabase;

import z9.Group;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class SuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    // The library lambdas of BringIntoViewResponderNode.bringIntoView that kind 0 launches.
    private static final String RESPONDER = "androidx.compose.foundation.relocation.BringIntoViewResponderNode";

    /**
     * CoroutineScope receiver, filled in by create; null on the template instance that a caller
     * constructs directly.
     */
    public Object scope;
    public final int kind;
    /**
     * Kind 0 holds the responder node, layout coordinates, rect provider and resolver; kind 1
     * holds the group list, view model, start date string and end date string.
     */
    public final Object first;
    public final Object second;
    public final Serializable third;
    public final Serializable fourth;

    /**
     * Arity 2 matches Function2: the scope receiver and the continuation.
     */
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
        // Any kind other than 0 rebuilds as kind 1, so its captured values must fit the kind 1
        // casts.
        switch(this.kind) {
            case 0: {
                SuspendBlock coroutine = new SuspendBlock((BringIntoViewResponderNode)this.first, (LayoutCoordinates)this.second, this.third, this.fourth, continuation, 0);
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
                // Both branches do the same thing: each invocation builds a new instance, so
                // concurrent runs never share the scope field.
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
                BringIntoViewResponderNode renderer = (BringIntoViewResponderNode)this.first;
                // Both launches inherit the scope's context, since EmptyCoroutineContext adds
                // nothing, and are scheduled at once as children of the scope, so the enclosing
                // coroutineScope waits for both. PrivateAccess.create looks up each lambda class
                // by name and builds it from the captured values and a null continuation.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2)PrivateAccess.create(RESPONDER + "$bringIntoView$2$1", renderer, (LayoutCoordinates)this.second, this.third, null));
                // Only the second Job is returned; the first keeps running as its sibling.
                return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2)PrivateAccess.create(RESPONDER + "$bringIntoView$2$2", renderer, this.fourth, null));
            }
            default: {
                CoroutineSingletons suspended2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(arg);
                CoroutineScope scope2 = (CoroutineScope)this.scope;
                ArrayList items = (ArrayList)this.first;
                ScheduleViewModel viewModel = (ScheduleViewModel)this.second;
                String startDate = (String)this.third;
                String endDate = (String)this.fourth;
                // For a list, collectionSizeOrDefault gives its size, and mapCapacity sizes the
                // table to avoid rehashing. For 12 groups it yields (int)(12 / 0.75 + 1) = 17,
                // while 3 groups give 5, which the floor of 16 below raises to 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
                LinkedHashMap result = new LinkedHashMap((capacity < 16 ? 16 : capacity));
                // Entries follow list order; a repeated id overwrites the earlier value but keeps
                // its first position. An element that is not a Group throws ClassCastException.
                for(Object item : items) {
                    String id = ((Group)item).getId();
                    Object lessons;
                    // Any Throwable from the database lookup is wrapped as a failure value instead
                    // of escaping, so one bad group does not stop the others.
                    try {
                        lessons = ((TemporaDatabase)viewModel.repository.getDatabase()).getLessons(id, startDate, endDate);
                    }
                    catch(Throwable error) {
                        lessons = AppUtils.failure(error);
                    }
                    boolean failed = lessons instanceof Failure;
                    Object next = lessons;
                    // A failed group maps to an empty list, so callers cannot tell a failure from
                    // a group that has no lessons.
                    if(failed) {
                        next = CollectionsKt.emptyList();
                    }
                    result.put(id, next);
                }
                // Returned directly; this body has no COROUTINE_SUSPENDED path.
                return result;
            }
        }
    }
}

/*
 * Coroutine body that asks SupportClient for the ticket named by the captured string and returns
 * the result. invoke builds a fresh instance through create, bound to the given continuation, and
 * runs invokeSuspend with Unit as the resume value. The body makes no suspending call of its own,
 * so it returns whatever getTicket returns on that first run.
 */
package app.ui;

import app.util.AppUtils;
import app.support.SupportClient;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FetchQueryEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Both values lead to the same getTicket call. create copies kind into each new instance, so
     * it is kept across copies.
     */
    public final int kind;

    public final SupportClient client;

    public final String ticketId;

    public FetchQueryEffect(SupportClient supportClient, String str, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.client = supportClient;
        this.ticketId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new FetchQueryEffect(this.client, this.ticketId, continuation, 0);
            default:
                return new FetchQueryEffect(this.client, this.ticketId, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The resume value is checked by AppUtils.throwIfFailure before the ticket is
                // fetched.
                AppUtils.throwIfFailure(obj);
                return this.client.getTicket(this.ticketId);
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(obj);
                return this.client.getTicket(this.ticketId);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (kind) {
            case 0:
                return ((FetchQueryEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FetchQueryEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }
}

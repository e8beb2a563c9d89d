package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The compiled continuation of a suspend function (stdlib ContinuationImpl), which the Java copies
 * of such continuations extend.
 */
public abstract class BaseContinuation extends ContinuationImpl {

    protected BaseContinuation(Continuation<Object> completion) {
        super(completion);
    }
}

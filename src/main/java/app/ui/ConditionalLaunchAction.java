/*
 * Runs the given action only when the pager is already at its target. Otherwise it launches a
 * coroutine on the given scope that runs EffectCoroutine with the pager state, and the action is
 * not called.
 */
package app.ui;

import androidx.compose.foundation.pager.PagerState;
import app.ui.effects.EffectCoroutine;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ConditionalLaunchAction implements Function0 {
    public final boolean atTarget;
    public final PagerState listState;
    public final CoroutineScope scope;

    public ConditionalLaunchAction(boolean atTarget, CoroutineScope scope, Function0 action, PagerState listState) {
        this.atTarget = atTarget;
        this.scope = scope;
        this.action = action;
        this.listState = listState;
    }

    public final Function0 action;

    @Override
    public final Object invoke() {
        if (!this.atTarget) {
            // EmptyCoroutineContext adds nothing, so the coroutine uses the scope's own context.
            // It starts with DEFAULT, so invoke returns without waiting for it.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new EffectCoroutine(3, this.listState, 0).run((kotlin.coroutines.Continuation) continuation));
        } else {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}

package app.ui;

import app.scrollstate.ListState;
import app.ui.effects.EffectCoroutine;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * When atTarget is false, this starts an EffectCoroutine on listState in scope and never calls
 * action. Only when atTarget is true does it call action directly.
 */
public final class ConditionalLaunchAction implements Function0 {
    public final boolean atTarget;
    public final ListState listState;
    public final CoroutineScope scope;

    public ConditionalLaunchAction(boolean atTarget, CoroutineScope scope, Function0 action, ListState listState) {
        this.atTarget = atTarget;
        this.scope = scope;
        this.action = action;
        this.listState = listState;
    }

    public final Function0 action;

    @Override
    public final Object invoke() {
        if (!this.atTarget) {
            gb.z_2.v(this.scope, null, null, new EffectCoroutine(this.listState, null, 3), 3);
        } else {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Holds two composable lambdas created once at class initialization, each with a fixed key,
 * untracked, and wrapping a block from ComposableLambdas6 or ComposableSingletons.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class NewsLambdas {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(2041886747, false, ComposableLambdas6.newsTelegramButton);
    public static final ComposableLambda actionsLambda = ComposableLambdaKt.composableLambdaInstance(-1650294735, false, ComposableSingletons.newsDismissLabel);
}

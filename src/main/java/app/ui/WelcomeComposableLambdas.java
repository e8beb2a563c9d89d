/*
 * Holds two shared ComposableLambda singletons, built once at class initialization and both with
 * tracking off: one wraps PagerPageLambda.INSTANCE and the other
 * ComposableSingletons.welcomeBadgeLabel.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WelcomeComposableLambdas {
    public static final ComposableLambda pagerPageLambda = ComposableLambdaKt.composableLambdaInstance(493909508, false, PagerPageLambda.INSTANCE);
    public static final ComposableLambda welcomeBadgeLambda = ComposableLambdaKt.composableLambdaInstance(8270342, false, ComposableSingletons.welcomeBadgeLabel);
}

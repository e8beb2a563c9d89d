/*
 * Holds two composable lambdas built once at class initialization, each with a fixed key,
 * untracked, and wrapping a block from ComposableSingletons.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShareSheetLambdas {
    public static final ComposableLambda shareSheetIcon = ComposableLambdaKt.composableLambdaInstance(210123124, false, ComposableSingletons.shareSheetIcon);
    public static final ComposableLambda shareSheetButton = ComposableLambdaKt.composableLambdaInstance(1094130497, false, ComposableSingletons.shareSheetButton);
}

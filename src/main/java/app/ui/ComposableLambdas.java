/*
 * Holds four shared ComposableLambda singletons, created once when the class is initialized. Each
 * wraps a block from ComposableLambdas6 or ComposableSingletons under a fixed integer key, with
 * tracking off.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * All four are static initializers of one class, so reading any one field creates all of them.
     */
    public static final ComposableLambda updateActionLambda = ComposableLambdaKt.composableLambdaInstance(-1248691770, false, ComposableLambdas6.updateActionButton);
    public static final ComposableLambda updateLaterLambda = ComposableLambdaKt.composableLambdaInstance(1217288023, false, ComposableLambdas6.updateLaterButton);
    public static final ComposableLambda downloadIconLambda = ComposableLambdaKt.composableLambdaInstance(263175763, false, ComposableSingletons.downloadIcon);
    public static final ComposableLambda updateAvailableLambda = ComposableLambdaKt.composableLambdaInstance(957822770, false, ComposableSingletons.updateAvailableLabel);
}

/*
 * Holds four composable lambdas built once at class initialization, each wrapping a different
 * block from ComposableLambdas6 or ComposableSingletons. Each uses a fixed key and false for the
 * tracked flag of composableLambdaInstance.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MergeGroupsLambdas {
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(898717177, false, ComposableLambdas6.mergeGroupsDeleteButton);
    /**
     * DialogContentLambda kind 0 uses this as the content of its TextButton.
     */
    public static final ComposableLambda subtitleLambda = ComposableLambdaKt.composableLambdaInstance(1407495991, false, ComposableLambdas6.mergeGroupsCancelButton);
    public static final ComposableLambda actionLambda = ComposableLambdaKt.composableLambdaInstance(-429428270, false, ComposableSingletons.mergeRemoveTitle);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(2054959931, false, ComposableSingletons.mergeAddGroupButton);
}

/*
 * Holds seven composable lambdas built once at class initialization, each with a fixed key and
 * untracked. newTicketButton, attachFileButton and closeAppButton wrap blocks from
 * ComposableLambdas6, and the four anyButton fields wrap blocks from ComposableSingletons.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SupportLambdas {
    public static final ComposableLambda newTicketButton = ComposableLambdaKt.composableLambdaInstance(813646586, false, ComposableLambdas6.supportNewTicketButton);
    public static final ComposableLambda anyButtonFirst = ComposableLambdaKt.composableLambdaInstance(570615484, false, ComposableSingletons.supportRemoveButton);
    public static final ComposableLambda anyButtonSecond = ComposableLambdaKt.composableLambdaInstance(1455256475, false, ComposableSingletons.supportMessageLabel);
    public static final ComposableLambda anyButtonThird = ComposableLambdaKt.composableLambdaInstance(48101145, false, ComposableSingletons.contactNameLabel);
    public static final ComposableLambda anyButtonFourth = ComposableLambdaKt.composableLambdaInstance(1991601333, false, ComposableSingletons.supportDeleteButton);
    public static final ComposableLambda attachFileButton = ComposableLambdaKt.composableLambdaInstance(1105949889, false, ComposableLambdas6.supportAttachFileButton);
    public static final ComposableLambda closeAppButton = ComposableLambdaKt.composableLambdaInstance(280938618, false, ComposableLambdas6.supportCloseAppButton);
}

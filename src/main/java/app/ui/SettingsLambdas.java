/*
 * Holds the settings screen's composable lambdas as static singletons. Each is built by
 * composableLambdaInstance from a group key, a tracked flag of false and a body from
 * ComposableLambdas6 or ComposableSingletons. Callers hand a field to a composable slot, such as a
 * button's content or a dialog's text, so one instance serves every composition instead of a fresh
 * lambda being made each time.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each field pairs a fixed group key with a body, built once at class load. The runtime identifies
 * the lambda by the key, not the field name, so keys must stay distinct and unchanged.
 */
public abstract class SettingsLambdas {
    /**
     * The tonal change button has two entries with separate bodies and keys, so choose by body,
     * because the names alone don't tell them apart.
     */
    public static final ComposableLambda changeTonalButton = ComposableLambdaKt.composableLambdaInstance(1758609775, false, ComposableLambdas6.settingsChangeTonalButton);
    public static final ComposableLambda changeTonalButtonAlt = ComposableLambdaKt.composableLambdaInstance(-252401576, false, ComposableLambdas6.settingsChangeTonalButton2);
    /**
     * The minute and notification labels and the change-group texts take their bodies from
     * ComposableSingletons, while the buttons take theirs from ComposableLambdas6.
     */
    public static final ComposableLambda minutesBeforeLabel = ComposableLambdaKt.composableLambdaInstance(-1294958489, false, ComposableSingletons.minutesBeforeLabel);
    public static final ComposableLambda minutesShortLabel = ComposableLambdaKt.composableLambdaInstance(1426025429, false, ComposableSingletons.minutesShortLabel);
    public static final ComposableLambda outlinedCancelButton = ComposableLambdaKt.composableLambdaInstance(-2074318418, false, ComposableLambdas6.settingsOutlinedCancelButton);
    public static final ComposableLambda saveButton = ComposableLambdaKt.composableLambdaInstance(-681837396, false, ComposableLambdas6.settingsSaveButton);
    public static final ComposableLambda changeButton = ComposableLambdaKt.composableLambdaInstance(-1445892945, false, ComposableLambdas6.settingsChangeButton);
    /**
     * DialogContentLambda uses this as the button content for kind 1.
     */
    public static final ComposableLambda cancelButtonAlt = ComposableLambdaKt.composableLambdaInstance(922328830, false, ComposableLambdas6.settingsCancelButton2);
    /**
     * The change-group confirmation and warning are two separate texts, each under its own key.
     */
    public static final ComposableLambda changeGroupConfirmation = ComposableLambdaKt.composableLambdaInstance(952850883, false, ComposableSingletons.changeGroupConfirmation);
    public static final ComposableLambda changeGroupWarning = ComposableLambdaKt.composableLambdaInstance(1676141316, false, ComposableSingletons.changeGroupWarning);
    public static final ComposableLambda doneButton = ComposableLambdaKt.composableLambdaInstance(478091839, false, ComposableLambdas6.settingsDoneButton);
    /**
     * Its body is settingsCancelButton, which is a different body from cancelButtonAlt's
     * settingsCancelButton2.
     */
    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(637913102, false, ComposableLambdas6.settingsCancelButton);
    public static final ComposableLambda notificationTimeLabel = ComposableLambdaKt.composableLambdaInstance(1686372691, false, ComposableSingletons.notificationTimeLabel);
}

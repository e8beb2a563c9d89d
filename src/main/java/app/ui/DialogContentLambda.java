/*
 * Composable content lambda that renders one of three dialog pieces chosen by kind, using the
 * Composer and changed flags it is invoked with. Kinds 0 and 1 emit a TextButton whose click
 * action is remembered once per composition slot. Kind 0 uses MergeGroupsLambdas.subtitleLambda as
 * the button content and kind 1 uses SettingsLambdas.cancelButtonAlt. Any other kind emits text
 * formatted from a Group's name. Every branch can skip its whole body when recomposition reports
 * nothing changed, and wraps its content in trace events only while a trace is in progress.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.gravitek.untime.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.material3.ButtonKt;
import app.compose.JavaComposables;
import z9.Group;
import androidx.compose.ui.res.StringResources_androidKt;

public final class DialogContentLambda implements Function2 {
    // Selects which dialog content this lambda renders.
    public final int kind;
    /**
     * Typed Object because its meaning depends on kind: a MutableState for kinds 0 and 1, and a
     * Group for any other kind. A mismatch fails the cast inside invoke.
     */
    public final Object state;

    public DialogContentLambda(Object state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // If the low two bits of changed equal 2 and the composer reports it is skipping,
                // the body is skipped through skipToGroupEnd; any other combination emits the
                // content.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-938207084, changed, -1, "com.sytetor.untime.ui.MergeGroupsDialog.<anonymous>.<anonymous> (MergeGroupsDialog.kt:122)");
                    }
                    // The replace group brackets the remembered slot so rememberedValue and
                    // updateRememberedValue address the same position on every recomposition.
                    composer.startReplaceGroup(785972200);
                    MutableState mutableState = (MutableState) this.state;
                    Object remembered = composer.rememberedValue();
                    // A new StateSetterAction is built only when the slot is still empty, that is,
                    // on first composition. Later recompositions reuse the stored instance, so the
                    // TextButton keeps receiving the same onClick object.
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new StateSetterAction(14, mutableState);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    // The flag integers 805306374 and 510 are passed to TextButton as given; the
                    // null and false arguments stand in the parameter positions between onClick
                    // and the content lambda.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) MergeGroupsLambdas.subtitleLambda, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Reached only when the changed bits equal 2 and the composer is skipping;
                    // this leaves the previously emitted button in place.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                if ((changed2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-493729983, changed2, -1, "com.sytetor.untime.ui.SettingsContent.<anonymous> (SettingsScreen.kt:400)");
                    }
                    composer2.startReplaceGroup(384175923);
                    MutableState mutableState2 = (MutableState) this.state;
                    Object remembered2 = composer2.rememberedValue();
                    if (remembered2 == Composer.Companion.getEmpty()) {
                        // Same create-once remember pattern as kind 0, but it builds a
                        // StateSetterAction of kind 21 over this state.
                        remembered2 = new StateSetterAction(21, mutableState2);
                        composer2.updateRememberedValue(remembered2);
                    }
                    Function0 onClick2 = (Function0) remembered2;
                    composer2.endReplaceGroup();
                    ButtonKt.TextButton(onClick2, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) SettingsLambdas.cancelButtonAlt, composer2, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached by any kind other than 0 or 1. This branch remembers nothing: the Group's
            // name is substituted into the merge_remove_message string resource and shown as text.
            default:
                Composer composer3 = (Composer) composerArg;
                int changed3 = ((Number) changedArg).intValue();
                if ((changed3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-175038863, changed3, -1, "com.sytetor.untime.ui.MergeGroupsDialog.<anonymous>.<anonymous> (MergeGroupsDialog.kt:115)");
                    }
                    JavaComposables.Text(StringResources_androidKt.stringResource(R.string.merge_remove_message, new Object[]{((Group) this.state).getName()}, composer3, 0), 0L, 0f, null, 0, composer3, 0, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

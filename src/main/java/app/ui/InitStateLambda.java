/*
 * Click handler that acts only when no value is selected yet and the screen is not in edit mode.
 * It then selects the captured attachment's id and launches a coroutine in the captured scope,
 * handing it the context, client, setting key and both states. In any other case it does nothing
 * and returns Unit.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.support.SupportClient;
import z9.SupportAttachment;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class InitStateLambda implements Function0 {
    public final Context $context;
    public final boolean $editMode;
    public final SupportClient $prefs;
    public final CoroutineScope $scope;
    public final String $settingKey;
    public final SupportAttachment $theme;
    public final MutableState $themeMode;
    public final MutableState $value;

    public InitStateLambda(SupportAttachment theme, boolean editMode, CoroutineScope scope, MutableState value, Context context, SupportClient prefs, String settingKey, MutableState themeMode) {
        this.$theme = theme;
        this.$editMode = editMode;
        this.$scope = scope;
        this.$value = value;
        this.$context = context;
        this.$prefs = prefs;
        this.$settingKey = settingKey;
        this.$themeMode = themeMode;
    }

    @Override
    public Object invoke() {
        List categories = SupportScreens.supportCategories;
        // Writing the id before launching means a second call sees a non-null value and starts no
        // second coroutine.
        if (((String) this.$value.getValue()) == null && !this.$editMode) {
            SupportAttachment attachment = this.$theme;
            this.$value.setValue(attachment.getId());
            androidx.lifecycle.SuspendStateLambda block = new androidx.lifecycle.SuspendStateLambda(this.$theme, this.$context, this.$prefs, this.$settingKey, this.$themeMode, this.$value, null);
            // EmptyCoroutineContext adds nothing, so the block runs in the scope's own context and
            // is cancelled with that scope.
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) block);
        }
        return Unit.INSTANCE;
    }
}

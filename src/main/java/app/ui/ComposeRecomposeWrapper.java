/*
 * Restart callback that Compose invokes to recompose HomeScreenKt.floatingIsland, passing back the
 * captured view mode, the selection, add and dismiss callbacks, the AM/PM flag and the modifier.
 */
package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposeRecomposeWrapper implements kotlin.jvm.functions.Function2 {
    public final ViewMode $viewModes;
    public final boolean $showAmPm;
    public final kotlin.jvm.functions.Function0 $onAdd;
    public final kotlin.jvm.functions.Function0 $onDismiss;
    public final kotlin.jvm.functions.Function1 $onViewSelected;
    public final androidx.compose.ui.Modifier $modifier;
    public final int $$changed;

    public ComposeRecomposeWrapper(ViewMode viewModes, kotlin.jvm.functions.Function1 onViewSelected, kotlin.jvm.functions.Function0 onAdd, kotlin.jvm.functions.Function0 onDismiss, boolean showAmPm, androidx.compose.ui.Modifier modifier, int i) {
        this.$viewModes = viewModes;
        this.$onViewSelected = onViewSelected;
        this.$onAdd = onAdd;
        this.$onDismiss = onDismiss;
        this.$showAmPm = showAmPm;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        androidx.compose.runtime.Composer composer2 = composer;
        // Setting bit 0 forces the restarted call to run rather than skip, while
        // updateChangedFlags carries over the other flags from the first composition.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        // Arguments follow the constructor's order, so a parameter added to floatingIsland must be
        // added in both places.
        HomeScreenKt.floatingIsland(this.$viewModes, this.$onViewSelected, this.$onAdd, this.$onDismiss, this.$showAmPm, this.$modifier, $composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}

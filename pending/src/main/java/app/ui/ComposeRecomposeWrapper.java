package app.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart callback that re-runs HomeScreenKt.floatingIsland with the captured arguments, in the
 * order the original call used.
 */
public final class ComposeRecomposeWrapper implements wa.e_2 {
    public final ViewMode $viewModes;
    public final boolean $showAmPm;
    public final wa.a_2 $onAdd;
    public final wa.a_2 $onDismiss;
    public final wa.c_2 $onViewSelected;
    public final s0.r_2 $modifier;
    public final int $$changed;

    public ComposeRecomposeWrapper(ViewMode viewModes, wa.c_2 onViewSelected, wa.a_2 onAdd, wa.a_2 onDismiss, boolean showAmPm, s0.r_2 modifier, int i) {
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
        // Sets bit 0 of the captured flags and passes the result through updateChangedFlags. The
        // captured field is left untouched, so every re-run starts from the same value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        androidx.compose.runtime.Composer $composer = composer2;
        HomeScreenKt.floatingIsland(this.$viewModes, this.$onViewSelected, this.$onAdd, this.$onDismiss, this.$showAmPm, this.$modifier, $composer, changed);
        return ia.p_2.a;
    }
}

/*
 * Restart callback that re-renders SettingsUtils.MenuRow with the label, icon, click handler and
 * subtitle captured at construction. It draws into the Composer it is invoked with, which must be
 * the first argument. changedFlags has its lowest bit set and passes through updateChangedFlags,
 * but extraFlags goes through untouched.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.settings.SettingsUtils;

public final class ComposeLabelCall implements Function2 {
    public final String label;
    public final ImageVector painter;
    public final Function0 onClick;
    public final String subtitle;
    public final int changedFlags;
    /**
     * Passed as the last MenuRow argument exactly as given; unlike changedFlags, it is neither
     * ORed with 1 nor run through updateChangedFlags.
     */
    public final int extraFlags;

    public ComposeLabelCall(String label, ImageVector painter, Function0 onClick, String subtitle, int changedFlags, int extraFlags) {
        this.label = label;
        this.painter = painter;
        this.onClick = onClick;
        this.subtitle = subtitle;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // ORing 1 into the stored flags before updateChangedFlags is the same step every restart
        // callback in this package takes.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingsUtils.MenuRow(this.label, this.painter, this.onClick, this.subtitle, composer, updatedFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}

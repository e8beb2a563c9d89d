/*
 * Restart callback that re-renders either an icon label or a theme group label from an ImageVector
 * and a title. Which of the two it renders depends only on which constructor built it. In both
 * cases the updated flags and the Composer come before the icon and title in the call.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.components.MessageBubble;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.settings.SettingsUtils;

public final class ComposeTitleCall implements Function2 {
    public final int kind;
    /**
     * Holds the ImageVector passed as icon by either constructor.
     */
    public final ImageVector theme;
    public final String title;
    public final int changedFlags;

    /**
     * Argument order selects the kind: icon then title gives kind 0, which renders
     * MessageBubble.IconLabel.
     */
    public ComposeTitleCall(ImageVector icon, String title, int changedFlags) {
        this.kind = 0;
        this.theme = icon;
        this.title = title;
        this.changedFlags = changedFlags;
    }

    /**
     * Title then icon gives kind 1; invoke sends that, and any other kind, to
     * SettingsUtils.ThemeGroupLabel.
     */
    public ComposeTitleCall(String title, ImageVector icon, int changedFlags) {
        this.kind = 1;
        this.title = title;
        this.theme = icon;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                MessageBubble.IconLabel(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.theme, this.title);
                break;
            default:
                SettingsUtils.ThemeGroupLabel(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, this.theme, this.title);
                break;
        }
        return Unit.INSTANCE;
    }
}

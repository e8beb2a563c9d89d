/*
 * Colours both system bars with one background colour and sets their icon appearance from the
 * dark-theme flag. The work runs again each time the Function0 is invoked.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WindowEdgeToEdge implements Function0 {
    public final boolean $isSystemInDarkTheme;
    public final View $view;
    public final Window $window;
    public final int $backgroundColor;
    public final int $kind;

    public WindowEdgeToEdge(Window window, int backgroundColor, View view, boolean isSystemInDarkTheme, int i) {
        this.$kind = i;
        this.$window = window;
        this.$backgroundColor = backgroundColor;
        this.$view = view;
        this.$isSystemInDarkTheme = isSystemInDarkTheme;
    }

    @Override
    public Object invoke() {
        int i = this.$backgroundColor;
        Window window = this.$window;
        View view = this.$view;
        boolean isSystemInDarkTheme = this.$isSystemInDarkTheme;
        Window window2 = window;
        // Contrast enforcement exists only from API 29. Turning it off keeps the system from
        // adding its own scrim, so the bars show the given colour unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            window2.setStatusBarContrastEnforced(false);
            window2.setNavigationBarContrastEnforced(false);
        }
        window2.setStatusBarColor(i);
        window2.setNavigationBarColor(i);
        View view2 = view;
        // Pick the system bar controller matching the running API level
        WindowInsetsControllerCompat barController = new WindowInsetsControllerCompat(window2, view2);
        // A dark theme gives false, so the bars use light icons; a light theme gives true, for
        // dark icons over a light background.
        boolean isEnabled = !isSystemInDarkTheme;
        barController.setAppearanceLightStatusBars(isEnabled);
        barController.setAppearanceLightNavigationBars(isEnabled);
        return Unit.INSTANCE;
    }
}

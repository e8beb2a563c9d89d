package app.ui;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Applies one background color to both the status bar and the navigation bar. The bar appearance
 * is set from the dark-theme flag.
 */
public final class WindowEdgeToEdge implements wa.a_2 {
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
        // The two calls for API 29 and above run before the bar colors are set.
        if (Build.VERSION.SDK_INT >= 29) {
            c1.f_2.u(window2);
            a3.a_2.j(window2);
        }
        window2.setStatusBarColor(i);
        window2.setNavigationBarColor(i);
        View view2 = view;
        k7.a_2 viewWrapper = new k7.a_2(view2);
        // Pick the system bar controller matching the running API level
        a.a_2 barController = Build.VERSION.SDK_INT >= 35 ?
                 new n3.o1_2(window2, viewWrapper) :  Build.VERSION.SDK_INT >= 30 ?
                 new n3.n1_2(window2, viewWrapper) :  Build.VERSION.SDK_INT >= 26 ?
                 new n3.m1_2(window2, viewWrapper) :
                 new n3.l1_2(window2, viewWrapper)
                ;
        // The appearance flags are the inverse of the dark-theme flag: in dark theme both d0 and
        // c0 receive false.
        boolean isEnabled = !isSystemInDarkTheme;
        barController.d0(isEnabled);
        barController.c0(isEnabled);
        return ia.p_2.a;
    }
}

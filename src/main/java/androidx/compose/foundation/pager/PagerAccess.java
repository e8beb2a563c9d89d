/*
 * Lives in the same package as the connection class, so it can call that constructor directly
 * without reflection.
 */
package androidx.compose.foundation.pager;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

/**
 * Builds foundation's package-private DefaultPagerNestedScrollConnection for AppHelpers.HorizontalPager,
 * as PagerDefaults.pageNestedScrollConnection does.
 */
public final class PagerAccess {
    private PagerAccess() {
    }

    public static NestedScrollConnection newNestedScrollConnection(PagerState state, Orientation orientation) {
        // Each call builds a new connection, and nothing is cached.
        return new DefaultPagerNestedScrollConnection(state, orientation);
    }
}

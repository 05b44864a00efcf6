// Stand-in for the shrunk system bar tint configuration: the insets, in pixels, that the
// translucent system bars and the action bar take from a window.
package com.a.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

public final class b {
    final boolean translucentStatus;
    final boolean translucentNavigation;
    final int statusBarHeight;
    private final int actionBarHeight;
    private final boolean navigationAtBottom;
    final int navigationBarSize;

    b(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        this.translucentStatus = translucentStatus;
        this.translucentNavigation = translucentNavigation;
        final Resources resources = activity.getResources();
        final Configuration configuration = resources.getConfiguration();
        statusBarHeight = frameworkDimension(resources, "status_bar_height");
        final TypedValue value = new TypedValue();
        actionBarHeight = activity.getActionBar() != null
                && activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics())
                : 0;
        // Phones in landscape have the navigation bar on the right; tablets keep it at the bottom.
        navigationAtBottom = configuration.smallestScreenWidthDp >= 600
                || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
        navigationBarSize = frameworkDimension(resources,
                navigationAtBottom ? "navigation_bar_height" : "navigation_bar_width");
    }

    private static int frameworkDimension(Resources resources, String name) {
        final int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /** Top inset: the translucent status bar and the action bar under it. */
    public int b() {
        return translucentStatus ? statusBarHeight + actionBarHeight : 0;
    }

    /** Bottom inset: a translucent navigation bar at the bottom. */
    public int c() {
        return translucentNavigation && navigationAtBottom ? navigationBarSize : 0;
    }

    /** Right inset: a translucent navigation bar at the right. */
    public int d() {
        return translucentNavigation && !navigationAtBottom ? navigationBarSize : 0;
    }
}

// Stand-in for the shrunk system bar tint manager: reads the window's translucent bars and keeps one
// tint view behind each of them in the decor view.
package com.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class a_2 {
    private static final String STATUS_TINT = "status_tint";
    private static final String NAVIGATION_TINT = "navigation_tint";

    /** The window's bar configuration. */
    public final b a;
    /** True when the status bar is translucent, so it can be tinted. */
    public final boolean b;
    /** True when the navigation bar is translucent, so it can be tinted. */
    public final boolean c;
    /** Whether the status bar tint is shown. */
    public boolean d;
    /** The status bar tint view, when {@link #b}. */
    public final View e;
    /** The navigation bar tint view, when {@link #c}. */
    public final View f;

    public a_2(Activity activity) {
        final int flags = activity.getWindow().getAttributes().flags;
        a = new b(activity, (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0,
                (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        b = a.translucentStatus;
        c = a.translucentNavigation && a.navigationBarSize > 0;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        e = b ? tintView(decor, STATUS_TINT, ViewGroup.LayoutParams.MATCH_PARENT,
                a.statusBarHeight, Gravity.TOP) : null;
        f = c ? tintView(decor, NAVIGATION_TINT,
                a.c() > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : a.navigationBarSize,
                a.c() > 0 ? a.navigationBarSize : ViewGroup.LayoutParams.MATCH_PARENT,
                a.c() > 0 ? Gravity.BOTTOM : Gravity.RIGHT) : null;
    }

    /** The decor's tint view with the tag, added hidden the first time. */
    private static View tintView(ViewGroup decor, String tag, int width, int height, int gravity) {
        View view = decor.findViewWithTag(tag);
        if (view == null) {
            view = new View(decor.getContext());
            view.setTag(tag);
            view.setVisibility(View.GONE);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = gravity;
            decor.addView(view, params);
        }
        return view;
    }
}

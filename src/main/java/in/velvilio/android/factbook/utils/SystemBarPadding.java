/*
 * Adds extra padding to views from a com.a.a.b value obtained through com.a.a.a_2 for the
 * activity, only on API 19 (KitKat) and later; older versions leave padding unchanged. The value
 * of b() is added to top padding, and the values of d() and c() to right and bottom padding.
 * Except in applyRectInset, each call adds to the view's current padding, so repeating a call on
 * the same view adds the extra again.
 */
package in.velvilio.android.factbook.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public final class SystemBarPadding {
    public static void applyTopInset(Activity activity, View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b insets = (new com.a.a.a_2(activity)).a;
            int paddingLeft = targetView.getPaddingLeft();
            int paddingTop = targetView.getPaddingTop();
            int paddingRight = targetView.getPaddingRight();
            int paddingBottom = targetView.getPaddingBottom();
            int updatedTop = paddingTop + insets.b();
            targetView.setPadding(paddingLeft, updatedTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Starts from paddingRect rather than the view's own padding, so repeated calls give the same
     * result; left and top are taken from paddingRect unchanged.
     */
    public static void applyRectInset(Activity activity, View targetView, Rect paddingRect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b insets = (new com.a.a.a_2(activity)).a;
            int paddingLeft = paddingRect.left;
            int paddingTop = paddingRect.top;
            int paddingRight = paddingRect.right + insets.d();
            int paddingBottom = paddingRect.bottom + insets.c();
            targetView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * bottomTarget gets the right and bottom extras and topTarget the top extra; each view keeps
     * its other padding.
     */
    public static void applyTopAndBottomInset(Activity activity, View topTarget, View bottomTarget) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b insets = (new com.a.a.a_2(activity)).a;
            int paddingLeft = bottomTarget.getPaddingLeft();
            int paddingTop = bottomTarget.getPaddingTop();
            int paddingRight = bottomTarget.getPaddingRight() + insets.d();
            int paddingBottom = bottomTarget.getPaddingBottom() + insets.c();
            bottomTarget.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            paddingLeft = topTarget.getPaddingLeft();
            paddingTop = topTarget.getPaddingTop() + insets.b();
            paddingRight = topTarget.getPaddingRight();
            paddingBottom = topTarget.getPaddingBottom();
            topTarget.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public static void applyBottomInset(Activity activity, View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b insets = (new com.a.a.a_2(activity)).a;
            int paddingLeft = targetView.getPaddingLeft();
            int paddingTop = targetView.getPaddingTop();
            int paddingRight = targetView.getPaddingRight() + insets.d();
            int paddingBottom = targetView.getPaddingBottom() + insets.c();
            targetView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}

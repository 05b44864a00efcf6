package in.velvilio.android.factbook.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * Adds values from com.a.a.b to view padding. Below SDK 19 every method leaves the padding
 * unchanged.
 */
public final class SystemBarPadding {
    /**
     * Adds b() on top of the current top padding, so calling this twice adds it twice.
     */
    public static void applyTopInset(Activity activity, View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b mInsets = (new com.a.a.a_2(activity)).a;
            int paddingStart = targetView.getPaddingLeft();
            int paddingTop = targetView.getPaddingTop();
            int paddingEnd = targetView.getPaddingRight();
            int paddingBottom = targetView.getPaddingBottom();
            int updatedTop = paddingTop + mInsets.b();
            targetView.setPadding(paddingStart, updatedTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * Starts from paddingRect, not the current padding, so repeated calls do not add up. For
     * example, a bottom of 16 with c() at 48 gives 64.
     */
    public static void applyRectInset(Activity activity, View targetView, Rect paddingRect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b mInsets = (new com.a.a.a_2(activity)).a;
            int paddingStart = paddingRect.left;
            int paddingTop = paddingRect.top;
            int paddingEnd = paddingRect.right + mInsets.d();
            int paddingBottom = paddingRect.bottom + mInsets.c();
            targetView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * The right and bottom insets go to bottomTarget, and the top inset goes to topTarget. Both
     * add onto their current padding.
     */
    public static void applyTopAndBottomInset(Activity activity, View topTarget, View bottomTarget) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b mInsets = (new com.a.a.a_2(activity)).a;
            int paddingStart = bottomTarget.getPaddingLeft();
            int paddingTop = bottomTarget.getPaddingTop();
            int paddingEnd = bottomTarget.getPaddingRight() + mInsets.d();
            int paddingBottom = bottomTarget.getPaddingBottom() + mInsets.c();
            bottomTarget.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

            paddingStart = topTarget.getPaddingLeft();
            paddingTop = topTarget.getPaddingTop() + mInsets.b();
            paddingEnd = topTarget.getPaddingRight();
            paddingBottom = topTarget.getPaddingBottom();
            topTarget.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * Adds d() to the right padding and c() to the bottom padding, on top of the current values.
     */
    public static void applyBottomInset(Activity activity, View targetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            com.a.a.b mInsets = (new com.a.a.a_2(activity)).a;
            int paddingStart = targetView.getPaddingLeft();
            int paddingTop = targetView.getPaddingTop();
            int paddingEnd = targetView.getPaddingRight() + mInsets.d();
            int paddingBottom = targetView.getPaddingBottom() + mInsets.c();
            targetView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }
}

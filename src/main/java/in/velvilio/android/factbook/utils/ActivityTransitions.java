/*
 * Static helpers that set the enter and exit animations of an activity's next transition, sliding
 * from the right or from the left; a null activity throws NullPointerException.
 */
package in.velvilio.android.factbook.utils;

import android.app.Activity;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.R;

public final class ActivityTransitions {
    public static void slideInFromRight(Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        // Takes effect only when called right after startActivity() or finish().
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void slideInFromLeft(Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}

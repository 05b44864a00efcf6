/*
 * Robolectric shadow for Activity: navigateUpTo stores the Up intent and reports success instead
 * of navigating. up(activity) reads that intent back, and it stays null until Up happens.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric's framework does nothing on Up; this records where Up was sent. */
@Implements(Activity.class)
public class UpShadow extends ShadowActivity {
    Intent up;

    @Implementation
    protected boolean navigateUpTo(Intent intent) {
        up = intent;
        return true;
    }

    static Intent up(Activity activity) {
        return ((UpShadow) Shadow.extract(activity)).up;
    }
}

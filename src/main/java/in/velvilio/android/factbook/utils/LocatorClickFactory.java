/*
 * Supplies the locator button's listener, which opens the locator image for one country through
 * ImageActivity with this factory's activity. Only the id and name arguments are used.
 */
package in.velvilio.android.factbook.utils;

import android.app.Activity;
import android.view.View;

import com.google.common.base.Preconditions;

public final class LocatorClickFactory implements ClickListenerFactory {
    final Activity activity;

    public LocatorClickFactory(Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        this.activity = activity;
    }

    @Override
    public final View.OnClickListener createClickListener(View container, long id, String code, String name) {
        return new LocatorClickListener(this, id, name);
    }
}

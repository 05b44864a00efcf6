/*
 * Supplies the favorite button's listener: each listener toggles the given code in the stored
 * favorites through this factory's activity. The container, id and name arguments are ignored.
 */
package in.velvilio.android.factbook.utils;

import android.app.Activity;
import android.view.View;

import com.google.common.base.Preconditions;

public final class FavoriteClickFactory implements ClickListenerFactory {
    final Activity activity;

    public FavoriteClickFactory(Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        this.activity = activity;
    }

    @Override
    public final View.OnClickListener createClickListener(View container, long id, String code, String name) {
        return new FavoriteToggleListener(this, code);
    }
}

/*
 * On click, flips one code's favorite state and sets the clicked view's activated state to the new
 * value: true after the code is added, false after it is removed.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

final class FavoriteToggleListener implements View.OnClickListener {
    final FavoriteClickFactory factory;
    final String code;

    FavoriteToggleListener(FavoriteClickFactory factory, String code) {
        this.factory = factory;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        v.setActivated(Favorites.toggleFavorite(this.factory.activity, this.code));
    }
}

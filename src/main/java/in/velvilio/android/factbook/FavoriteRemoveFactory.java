/*
 * Gives each favorite row a FavoriteRemoveListener bound to that row's view and country code; the
 * fragment field lets the listener reach the list.
 */
package in.velvilio.android.factbook;

import android.view.View;

import in.velvilio.android.factbook.utils.ClickListenerFactory;

final class FavoriteRemoveFactory implements ClickListenerFactory
{
    final FavoritesListFragment fragment;

    FavoriteRemoveFactory(FavoritesListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public View.OnClickListener createClickListener(View rootView, long id, String code, String title)
    {
        return new FavoriteRemoveListener(this, code, rootView);
    }
}

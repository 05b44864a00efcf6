/*
 * Handles the favorite button on a favorites row: it toggles the country's favorite state, then
 * fades and shrinks the row before the list reloads. Reloading is blocked when the click starts
 * and lifted by a ReenableRunnable once the 300 ms animation ends. Any reload requested while the
 * row animates, such as one from a favorites preference change, is therefore ignored.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.utils.Favorites;

final class FavoriteRemoveListener implements View.OnClickListener
{
    private final FavoriteRemoveFactory factory;

    private final String code;

    private final View rowView;

    FavoriteRemoveListener(FavoriteRemoveFactory factory, String code, View rowView)
    {
        this.factory = factory;
        this.code = code;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View favoriteButton)
    {
        final FavoritesListFragment fragment = factory.fragment;
        // Set before the toggle, so any reload requested from here until ReenableRunnable runs
        // does nothing.
        fragment.canReload = false;
        final Activity activity = fragment.getActivity();
        final boolean isFavorite = Favorites.toggleFavorite(activity, code);
        favoriteButton.setActivated(isFavorite);
        animateRemoval(rowView);
    }

    /**
     * Animates a view's disposal, then re-enables and reloads the list.
     *
     * @param view view to animate
     */
    private void animateRemoval(View view)
    {
        Preconditions.checkNotNull(view, "view cannot be null");
        final ViewPropertyAnimator animator =
                view.animate().setDuration(300).alpha(0.0F).scaleX(0.5F).scaleY(0.0F);

        final ReenableRunnable reenableRunnable = new ReenableRunnable(factory.fragment);

        // In API 16, withEndAction() was added to the ViewPropertyAnimator:
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            animator.start();
            // The same 300 ms delay as the animation, so the reload follows the end of the fade.
            view.postDelayed(reenableRunnable, 300);
        } else {
            // withEndAction runs the runnable after the animation ends; the animator starts itself
            // on the next frame without start().
            animator.withEndAction(reenableRunnable);
        }
    }
}

/*
 * Opens the country detail screen for a selected ID: it builds the intent from the hosting rank
 * activity, starts it, then applies the slide-in-from-right transition.
 */
package in.velvilio.android.factbook;

import android.content.Intent;

import in.velvilio.android.factbook.utils.ActivityTransitions;

final class CountryOpenListener implements IdSelectionListener {
    final RankContentActivity activity;

    CountryOpenListener(RankContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIdSelected(long id) {
        Intent intent = CountryContentActivity.createIntent(activity, id);
        activity.startActivity(intent);
        ActivityTransitions.slideInFromRight(activity);
    }
}

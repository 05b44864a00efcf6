/*
 * Holds one row's country id and name captured at bind time and, on click, passes them with the
 * factory's activity to ImageActivity.showLocator; the clicked view is not used.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

import in.velvilio.android.factbook.ImageActivity;

final class LocatorClickListener implements View.OnClickListener {
    final LocatorClickFactory factory;
    final long id;
    final String countryName;

    LocatorClickListener(LocatorClickFactory factory, long countryId, String countryName) {
        this.factory = factory;
        this.id = countryId;
        this.countryName = countryName;
    }

    @Override
    public final void onClick(View v) {
        ImageActivity.showLocator(this.factory.activity, this.id, this.countryName);
    }
}

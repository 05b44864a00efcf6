package in.velvilio.android.factbook.utils;

import android.view.View;

import in.velvilio.android.factbook.ImageActivity;

final class LocatorClickListener implements View.OnClickListener {
    final LocatorClickFactory factory;
    final long id;
    final String code;

    LocatorClickListener(LocatorClickFactory factory, long countryId, String countryCode) {
        this.factory = factory;
        this.id = countryId;
        this.code = countryCode;
    }

    @Override
    public final void onClick(View v) {
        // The second argument passed on is whatever name the factory gave, stored in the field
        // named code.
        ImageActivity.showLocator(this.factory.activity, this.id, this.code);
    }
}

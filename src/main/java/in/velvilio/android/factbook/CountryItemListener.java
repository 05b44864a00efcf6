package in.velvilio.android.factbook;

/**
 * An {@link in.velvilio.android.factbook.CountrySelectionListener} implementation which handles the country
 * item click event.
 *
 */
final class CountryItemListener implements CountrySelectionListener {

    /**
     * The activity to which selections are forwarded.
     */
    final CountryListActivity activity;

    /**
     * Initializes a new instance of the {@link CountryItemListener} class.
     *
     * @param activity The {@link CountryListActivity} to which this listener is
     *                 attached.
     */
    CountryItemListener(final CountryListActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the country item click event.
     *
     * @param countryId The ID of the selected country.
     */
    @Override
    public void onCountrySelected(long countryId) {
        // Passes the stored activity explicitly to the static handler.
        CountryListActivity.showCountry(this.activity, countryId);
    }
}

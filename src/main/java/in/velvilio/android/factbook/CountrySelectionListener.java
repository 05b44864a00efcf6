package in.velvilio.android.factbook;

/**
 * Callback for country selections in a country list.
 */
public interface CountrySelectionListener
{
    /**
     * Callback for when an item has been selected.
     */
    public void onCountrySelected(long countryId);
}

package in.velvilio.android.factbook;

/**
 * Gets the country ID chosen in a list; RankContentActivity uses it to show rank content for that
 * country.
 */
public interface CountrySelectListener
{
    /**
     * Invoked with the selected country ID.
     * @param countryId country ID that was selected
     */
    void onItemSelected(long countryId);
}

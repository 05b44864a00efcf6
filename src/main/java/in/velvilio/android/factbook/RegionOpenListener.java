/*
 * Binds a RegionSelectionListener to one MainActivity; each selected region id goes unchanged to
 * showCountryList, which opens that region's countries.
 */
package in.velvilio.android.factbook;

/**
 * Forwards region selections to MainActivity.showCountryList.
 */
final class RegionOpenListener implements RegionSelectionListener
{
    private final MainActivity activity;

    RegionOpenListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIdSelected(long id)
    {
        activity.showCountryList(id);
    }
}

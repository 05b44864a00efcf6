package in.velvilio.android.factbook;

/**
 * Forwards region selections to MainActivity.showCountryList.
 */
final class RegionSelectionListener2 implements RegionSelectionListener
{
    private final MainActivity activity;

    RegionSelectionListener2(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIdSelected(long id)
    {
        activity.showCountryList(id);
    }
}

package in.velvilio.android.factbook;

/**
 * Forwards country selections to MainActivity.showRank.
 */
final class CountrySelectionListener2 implements SelectionListener
{
    private final MainActivity activity;

    CountrySelectionListener2(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIdSelected(long id)
    {
        activity.showRank(id);
    }
}

package in.velvilio.android.factbook;

/**
 * Forwards the loaded callback to MainActivity.setUpNavigationDrawer.
 */
final class ActivityBackListener implements LoadedListener
{
    private final MainActivity activity;

    ActivityBackListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoaded()
    {
        activity.setUpNavigationDrawer();
    }
}

/*
 * Holds one MainActivity and, on each onLoaded call, sets up that activity's navigation drawer; it
 * does nothing else with the activity.
 */
package in.velvilio.android.factbook;

/**
 * Forwards the loaded callback to MainActivity.setUpNavigationDrawer.
 */
final class DrawerSetUpListener implements LoadedListener
{
    private final MainActivity activity;

    DrawerSetUpListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoaded()
    {
        activity.setUpNavigationDrawer();
    }
}

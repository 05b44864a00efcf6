/*
 * Logs each drawer position click and passes the position unchanged to
 * MainActivity.selectNavigationItem.
 */
package in.velvilio.android.factbook;

import android.util.Log;

final class NavigationDrawerListener implements PositionListener
{
    private final MainActivity activity;

    NavigationDrawerListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position)
    {
        Log.i("MainActivity", "Navigation drawer item clicked: " + position);
        activity.selectNavigationItem(position);
    }
}

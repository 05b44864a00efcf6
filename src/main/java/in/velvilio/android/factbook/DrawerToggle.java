/*
 * Extends a support library base class to keep the navigation drawer fragment and the activity in
 * step. Each of the two overridden callbacks first defers to the base class. Then, only while the
 * fragment is attached, it refreshes the activity's options menu. One callback also records, once,
 * that the drawer was learned, both on the fragment and in default shared preferences.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Class that ties the action bar to the navigation drawer.
 */
final class DrawerToggle
    extends android.support.v4.app.a_2
{
    /**
     * Its isAdded state gates every step that follows the super calls.
     */
    final NavigationDrawerFragment fragment;
    
    DrawerToggle(final NavigationDrawerFragment fragment, 
            final Activity activity, 
        final DrawerLayout drawerLayout)
    {
        super(activity, drawerLayout);
        this.fragment = fragment;
    }

    @Override
    public final void a(final View drawerView)
    {
        super.a(drawerView);
        // A detached fragment has no activity to refresh, so the flag and the menu are left alone.
        if (!fragment.isAdded())
        {
            return;
        }

        if (!fragment.userLearnedDrawer)
        {
            // remember that the user has opened the drawer
            fragment.userLearnedDrawer = true;
            // Uses the same key that NavigationDrawerFragment.onCreate reads, so the flag survives
            // restarts.
            PreferenceManager.getDefaultSharedPreferences(
                    fragment.getActivity()).edit()
                .putBoolean("navigation_drawer_learned", true)
                .apply();
        }

        fragment.getActivity().invalidateOptionsMenu();
    }

    @Override
    public final void b(final View drawerView)
    {
        super.b(drawerView);
        if (fragment.isAdded())
        {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}

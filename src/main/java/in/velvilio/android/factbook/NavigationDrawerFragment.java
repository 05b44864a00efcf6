package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Fragment for the navigation drawer list.
 */
public class NavigationDrawerFragment extends Fragment
{
    /** Default position listener that does nothing on position selections. */
    private static final PositionListener defaultCallbacks =
        new NoOpPositionListener();

    /** Currently selected position in the navigation drawer. */
    private int currentPosition = 0;

    // Helper component that ties the action bar to the navigation drawer.
    android.support.v4.app.a_2 drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View drawerView;

    /**
     * Package-private so DrawerToggle can set it. It is persisted as "navigation_drawer_learned"
     * and read in onCreate.
     */
    boolean userLearnedDrawer;
    /**
     * Set when state is restored; it stops setUp from opening the drawer again.
     */
    private boolean fromSavedInstanceState;

    /**
     * Never null, because setCallbacks substitutes the no-op default for null.
     */
    private PositionListener callbacks = defaultCallbacks;

    /**
     * Update current position and notify any listeners of the selection.
     * @param position position that was selected
     */
    void selectItem(final int position)
    {
        // Stored first so the position is still saved when called from onCreate, before
        // onCreateView and setUp have set the list and layout.
        currentPosition = position;
        if (null != drawerList)
        {
            drawerList.setItemChecked(position, true);
        }
        if (null != drawerLayout)
        {
            drawerLayout.e(drawerView);
        }
        // Notified last. When called from onCreate this is still the no-op default unless
        // setCallbacks ran earlier.
        callbacks.onPositionSelected(position);
    }

    /**
     * Gets the action bar if the parent activity is present.
     * @return action bar, or null if expected values are not available
     */
    private ActionBar getActionBarOrNull()
    {
        return (null == getActivity()) ? null : getActivity().getActionBar();
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public final void setUp(final DrawerLayout drawerLayout)
    {
        // Needs an attached activity whose content view already holds R.id.navigation_drawer.
        drawerView = getActivity().findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;

        drawerLayout.a();

        final ActionBar actionBar = getActionBarOrNull();
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle =
            new DrawerToggle(this, getActivity(), drawerLayout);

        // If the user hasn't 'learned' about the drawer, open it to introduce
        // them to the drawer.
        if (!userLearnedDrawer && !fromSavedInstanceState)
        {
            // Only for a user who has not learned the drawer, and only on a fresh start.
            drawerLayout.d(drawerView);
        }

        // Defer code dependent on restoration of previous instance state.
        drawerLayout.post(new DrawerSyncRunnable(this));

        drawerLayout.setDrawerListener(drawerToggle);
    }

    /** Sets the listener to be called when drawer items are selected. */
    final void setCallbacks(final PositionListener listener)
    {
        if (null != listener)
        {
            callbacks = listener;
        }
        else
        {
            callbacks = defaultCallbacks;
        }
    }

    /** Tests whether the navigation drawer is open. */
    public final boolean isDrawerOpen()
    {

        // False until setUp has stored the layout.
        return null != drawerLayout 
            && drawerLayout.f(drawerView);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of
        // actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forward onConfigurationChanged to the ActionBarDrawerToggle. This is
        // necessary to ensure that the drawer indicator (and potentially
        // toggle animations) are updated when a configuration change occurs.
        drawerToggle.b();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has learned the
        // drawer was present.
        final Activity activity = getActivity();
        // With no activity the preferences can't be read, so the drawer counts as learned and
        // setUp won't open it.
        if (null == activity)
        {
            Log.w("NavigationDrawerFragment", "Failed to get parent activity");
            userLearnedDrawer = true;
        }
        else
        {
            userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(
                    activity).getBoolean("navigation_drawer_learned",
                            false);
        }

        if (null != savedInstanceState)
        {
            // getInt yields 0 when the key is missing.
            currentPosition = savedInstanceState.getInt(
                    "selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }

        // Select default position.
        selectItem(currentPosition);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
            final MenuInflater inflater)
    {
        // while the drawer is open, show the global app actions
        if (null != drawerLayout && isDrawerOpen())
        {
            // Shown only while the drawer is open; MainActivity skips its own menu in that state.
            inflater.inflate(R.menu.without_search, menu);
            final ActionBar actionBar = getActionBarOrNull();
            if (null != actionBar)
            {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.setTitle(R.string.app_name);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState)
    {
        drawerList = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer,
                container,
                false);

        // Set up options list
        final String[] options =
            getResources().getStringArray(R.array.drawer_items);

        final TypedArray drawerIconArray =
            getResources().obtainTypedArray(R.array.drawer_icons);
        // Entries without a resource become 0.
        final int[] drawerIcons = new int[drawerIconArray.length()];
        for (int idx = 0; idx < drawerIcons.length; ++idx)
        {
            drawerIcons[idx] = drawerIconArray.getResourceId(idx, 0);
        }
        // A TypedArray must be recycled once its values are copied.
        drawerIconArray.recycle();

        drawerList.setAdapter(new NavigationDrawerAdapter(this, getActivity(),
                    options, drawerIcons));
        // Applies the position chosen in onCreate, which ran before this list existed.
        drawerList.setItemChecked(currentPosition, true);

        SystemBarPadding.applyTopAndBottomInset(getActivity(), drawerList,
                drawerList);

        return drawerList;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // True when drawerToggle is set and its a(item) returns true, and super is not called
        // then. Otherwise the superclass decides.
        return (null != drawerToggle && drawerToggle.a(item))
            || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate.
        outState.putInt("selected_navigation_drawer_position",
                currentPosition);
    }
}

package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import in.velvilio.android.factbook.utils.ActivityTransitions;

/**
 * Main screen that shows one content fragment in main_container next to the navigation drawer.
 * Positions 0, 1 and 2 mean regions, ranks and favorites in setTitleForPosition,
 * selectNavigationItem and the restore switch in onCreate, so those three switches must stay in
 * step.
 */
public class MainActivity extends BaseActivity
{
    private static final String TAG = "MainActivity";

    /** Key for {@link #navigationItem} */
    private static final String NAV_ITEM = "nav";

    /** Constant for an unset navigation item. */
    private static final int NO_ITEM = -1;

    private NavigationDrawerFragment navigationDrawer;

    private boolean isTablet;

    /**
     * Position of the content now shown. It is NO_ITEM until onCreate picks one, and it is saved
     * under NAV_ITEM so the restore path knows which fragment type to rebind.
     */
    int navigationItem = NO_ITEM;

    /**
     * Creates an intent for this activity.
     * @param context context to create intent for 
     * @return created intent
     */
    static Intent createIntent(Activity context)
    {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Sets up the navigation drawer.
     */
    final void setUpNavigationDrawer()
    {
        // Set up the drawer.
        navigationDrawer.setUp(findViewById(
                R.id.drawer_layout));
        navigationDrawer.setCallbacks(new NavigationDrawerListener(this));
    }

    /**
     * Sets the title for a given navigation position.
     * @param position navigation position to use
     */
    private void setTitleForPosition(int position)
    {
        // Sets both the action bar title and the activity title. An unknown position only logs,
        // and the previous title stays.
        switch (position)
        {
        case 0:
            getActionBar().setTitle(R.string.regions);
            setTitle(R.string.regions);
            break;
        case 1:
            getActionBar().setTitle(R.string.ranks);
            setTitle(R.string.ranks);
            break;
        case 2:
            getActionBar().setTitle(R.string.favorites);
            setTitle(R.string.favorites);
            break;
        default:
            Log.w(TAG, "Unknown navigation item" + position);
            break;
        }
    }

    /**
     * Show given fragment in activity.
     * @param fragment fragment to show
     */
    private void showFragment(final Fragment fragment)
    {
        getFragmentManager().beginTransaction().
            replace(R.id.main_container, fragment).commit();
    }

    /**
     * Shows the content for a selected navigation drawer item.
     * @param position navigation position that was selected
     */
    void selectNavigationItem(final int position)
    {
        // Stored before the switch, so an unknown position is still recorded and saved even though
        // no fragment is shown for it.
        navigationItem = position;
        switch (navigationItem)
        {
        case 0:
            showFragment(RegionGridFragment.newInstance(
                    createRegionListener()));
            break;
        case 1:
            showFragment(RankListOverviewFragment.newInstance(
                    createRankListener()));
            break;
        case 2:
            showFragment(FavoritesListFragment.newInstance(
                    createFavoritesListener()));
            break;
        default:
            Log.w(TAG, "Non-existent navigation drawer item selected");
            break;
        }
    }

    /**
     * Opens the content for a selected result.
     * @param type result type, 0 for countries and 1 for ranks
     * @param id ID of the selected result
     */
    void showResult(final int type, final long id)
    {
        // Type 0 opens a country and 1 opens a rank. Any other value logs and returns before the
        // slide, so no transition runs without a new activity.
        if (0 == type)
        {
            startActivity(CountryContentActivity.createIntent(this, id));
        }
        else if (1 == type)
        {
            startActivity(RankContentActivity.createIntent(this, id));
        }
        else
        {
            Log.w(TAG, "Unrecognized result type " + type);
            return;
        }
        ActivityTransitions.slideInFromRight(this);
    }

    /**
     * Opens the country list for a selected region.
     * @param regionId ID of the selected region
     */
    void showCountryList(final long regionId)
    {
        startActivity(CountryListActivity.createIntent(this, regionId));
        ActivityTransitions.slideInFromRight(this);
    }

    /**
     * Opens the content for a selected rank.
     * @param rankId ID of the selected rank
     */
    void showRank(final long rankId)
    {
        startActivity(RankContentActivity.createIntent(this, rankId));
        ActivityTransitions.slideInFromRight(this);
    }

    /**
     * Create callbacks for region selections.
     * @return callbacks for selecting regions
     */
    final RegionSelectionListener createRegionListener()
    {
        return new RegionOpenListener(this);
    }

    /**
     * Create selection handler for ranks.
     * @return callbacks for selecting ranks
     */
    final SelectionListener createRankListener()
    {
        return new RankOpenListener(this);
    }

    /**
     * Create page selection handler for favorites.
     * @return callbacks for selection in favorites view
     */
    final ItemClickListener createFavoritesListener()
    {
        return new ResultOpenListener(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setIcon(R.drawable.ic_logo);
        }

        isTablet = getResources().getBoolean(R.bool.is_tablet);

        // get reference to navigation drawer fragment
        navigationDrawer = (NavigationDrawerFragment) getFragmentManager().
            findFragmentById(R.id.navigation_drawer);

        // On a fresh start the regions grid is added directly. On restore the framework re-creates
        // the previous content fragment, so only its listener and the drawer are set up again.
        if (null == savedInstanceState)
        {
            // The field starts as NO_ITEM, so this falls back to position 0 unless it was set
            // earlier.
            if (NO_ITEM == navigationItem)
            {
                navigationItem = 0;
                final RegionGridFragment regionGrid =
                    RegionGridFragment.newInstance(createRegionListener());
                regionGrid.setLoadedListener(new DrawerSetUpListener(this));
                getFragmentManager().beginTransaction().
                    add(R.id.main_container, regionGrid).commit();
            }
            setTitleForPosition(navigationItem);
        }
        else
        {
            // getInt yields 0 when the key is absent, which picks the regions case.
            navigationItem = savedInstanceState.getInt(NAV_ITEM);
            setTitleForPosition(navigationItem);

            // Each cast must match the fragment that the same position put in main_container; a
            // mismatch throws ClassCastException.
            switch (navigationItem)
            {
            case 0:
                ((RegionGridFragment) getFragmentManager().
                        findFragmentById(R.id.main_container)).
                    setSelectionListener(createRegionListener());
                break;
            case 1:
                ((RankListOverviewFragment) getFragmentManager().
                        findFragmentById(R.id.main_container)).
                    setSelectionListener(createRankListener());
                break;
            case 2:
                ((FavoritesListFragment) getFragmentManager().
                        findFragmentById(R.id.main_container)).
                    setListener(createFavoritesListener());
                break;
            default:
                Log.w(TAG, "Unknown navigation item" + navigationItem);
                break;
            }

            setUpNavigationDrawer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // While the drawer is open, NavigationDrawerFragment inflates its own menu, and this
        // method only returns the superclass result.
        if (!navigationDrawer.isDrawerOpen())
        {
            // only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            final ActionBar actionBar = getActionBar();
            if (null != actionBar)
            {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                actionBar.setDisplayShowTitleEnabled(true);
            }
            setTitleForPosition(navigationItem);

            final SearchManager
                searchManager = (SearchManager) getSystemService(
                SEARCH_SERVICE);
            final SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(
                    getComponentName()));
            /*
             * show the expanded SearchView on tablets
             */
            if (isTablet)
            {
                searchView.setIconifiedByDefault(false);
            }

            // Returning true makes the inflated menu visible.
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.action_about:
            AboutActivity.start(this);
            break;
        default:
            break;
        }
        // About is still passed on, so the return value always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to choose which fragment cast and listener to restore.
        outState.putInt(NAV_ITEM, navigationItem);
    }
}

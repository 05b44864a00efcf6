package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import in.velvilio.android.factbook.provider.RegionsContract;
import in.velvilio.android.factbook.utils.ActivityTransitions;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Shows the countries of a region, with a {@link android.widget.SearchView}
 * in the action bar.
 */
public final class CountryListActivity extends BaseActivity {
    /**
     * Region ID bundle key. <br>
     * <b>Type:</b> Long
     */
    private static final String REGION_ID = "region_id";

    /**
     * Region name bundle key. <br>
     * <b>Type:</b> String
     */
    private static final String KEY_REGION_NAME = "region_name";

    /**
     * Database columns used by the loaders.
     */
    private static final String[] projection = new String[]{
            "_id",
            "Name"
    };

    /**
     * SQL statement for row selection by ID (identity).
     */
    private static final String idSelection = String.format("%s = ?", "_id");

    /**
     * The region ID to show.
     */
    private long regionId;

    /**
     * The region name of the visible countries.
     */
    String regionName;

    /**
     * True if the activity runs on a tablet.
     */
    private boolean isTablet;

    /**
     * Shows the country list for a region.
     *
     * @param parent   The parent activity. Must not be null.
     * @param regionId The ID of the region to show.
     * @return An intent that starts this activity.
     */
    static Intent createIntent(Activity parent, long regionId) {
        // Read back by handleIntent, where a missing extra means no region.
        final Intent intent = new Intent(parent, CountryListActivity.class);
        intent.putExtra(REGION_ID, regionId);
        return intent;
    }

    /**
     * Creates a type-safe callback.
     *
     * @return A reference to a callback that handles country selection event.
     */
    private CountrySelectionListener createCallback() {
        // A new listener each call; the list fragment gets one on creation and again after
        // recreation.
        return new CountryItemListener(this);
    }

    /**
     * Reads the region ID from the intent and shows its country list.
     *
     * @param intent An intent that may contain a region ID.
     */
    private void handleIntent(Intent intent) {
        // Without a region ID nothing is shown and regionId keeps its previous value.
        final long id = intent.getLongExtra(REGION_ID, Long.MIN_VALUE);
        if (id != Long.MIN_VALUE) {
            regionId = id;
            final FragmentManager fragmentManager = getFragmentManager();
            final Fragment currentListFragment =
                    fragmentManager.findFragmentById(R.id.country_list_container);
            // The list is only created when the container is empty; an existing list is kept as
            // is.
            if (currentListFragment == null) {
                // Need to create the list:
                final CountryListFragment listFragment =
                        CountryListFragment.newInstance(id, createCallback());
                fragmentManager.beginTransaction()
                        .add(R.id.country_list_container, listFragment)
                        .commit();
            }

            // Fetches the region name for the title; the list fragment loads the countries itself.
            queryRegionName();
        }
    }

    /**
     * Opens the content of the selected country.
     *
     * @param activity  The activity that starts the country content.
     * @param countryId The ID of the selected country.
     */
    static void showCountry(CountryListActivity activity, long countryId) {
        activity.startActivity(CountryContentActivity.createIntent(activity, countryId));
        ActivityTransitions.slideInFromRight(activity);
    }

    /**
     * Reads the region name from a query result and shows it as the title.
     *
     * @param activity The activity to update.
     * @param cursor   A cursor positioned on the region row.
     */
    static void showRegionName(CountryListActivity activity, Cursor cursor) {
        // The cursor must already be positioned on a row that has a "Name" column.
        activity.regionName = cursor.getString(cursor.getColumnIndex("Name"));
        activity.setTitle(activity.regionName);
    }

    /**
     * Queries the name of the region with {@link #regionId}.
     */
    private void queryRegionName() {
        final ContentResolver contentResolver = getContentResolver();
        final AsyncQueryHandler queryHandler = new RegionNameQueryHandler(this, contentResolver);
        final String stringId = String.valueOf(regionId);
        final String[] selectionArgs = new String[]{stringId};
        // The query runs off the main thread; the activity is passed as the cookie, and the result
        // comes back through RegionNameQueryHandler on the thread that created it.
        queryHandler.startQuery(0, this, RegionsContract.CONTENT_URI, projection, idSelection, selectionArgs, "_id ASC");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.slideInFromLeft(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_list);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(R.string.region_subtitle);
        }

        isTablet = getResources().getBoolean(R.bool.is_tablet);
        SystemBarPadding.applyTopInset(this, findViewById(R.id.country_list_container));

        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            // getLong returns 0 when the key is absent.
            regionId = savedInstanceState.getLong(REGION_ID);

            this.regionName = savedInstanceState.getString(KEY_REGION_NAME);
            // The name is null when the async query hadn't returned before the state was saved.
            if (!StringUtils.isEmpty(regionName)) {
                setTitle(regionName);
            } else {
                // The saved name is missing, so fall-back to querying it:
                queryRegionName();
            }

            // Make sure the click handler is available:
            final FragmentManager fragmentManager = getFragmentManager();
            final CountryListFragment listFragment =
                    (CountryListFragment) fragmentManager.findFragmentById(
                            R.id.country_list_container);
            // The restored fragment has no listener, so a new one is set on every recreation.
            // Without a region ID no list was added.
            if (listFragment != null) {
                listFragment.setListener(createCallback());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Place an action bar item for searching.
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        if (isTablet) {
            // Make sure the query is always visible:
            searchView.setIconifiedByDefault(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the original intent, since setIntent isn't called.
        handleIntent(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                final Intent upIntent = MainActivity.createIntent(this);
                final boolean shouldRecreateTask = NavUtils.shouldUpRecreateTask(this, upIntent);
                if (shouldRecreateTask) {
                    final TaskStackBuilder builder = TaskStackBuilder.create(this);
                    builder.addNextIntent(upIntent);
                    builder.startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                    ActivityTransitions.slideInFromLeft(this);
                }
                isHandled = true;
                break;
            case R.id.action_about:
                AboutActivity.start(this);
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the name lets recreation set the title without querying again.
        outState.putLong(REGION_ID, regionId);
        outState.putString(KEY_REGION_NAME, regionName);
    }
}

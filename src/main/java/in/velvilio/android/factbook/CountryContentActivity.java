package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

import in.velvilio.android.factbook.provider.CountriesContract;
import in.velvilio.android.factbook.utils.ActivityTransitions;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * A morphing activity that handles section content and a country
 * section list on the left.
 */
public final class CountryContentActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks, ItemSelectListener {

    /** The TAG for debug logging. */
    private static final String TAG = "CountryContentActivity";

    /** Key used to store the country ID (number). */
    private static final String KEY_COUNTRY_ID = "country_id";

    /** Database columns used by the loaders. */
    private static final String[] projection = new String[]{
            "_id",
            "Code",
            "Name",
            "RegionName",
            "RegionId",
            "Flag"
    };

    /** SQL statement for row selection by ID (identity). */
    private static final String idSelection = String.format("%s = ?", "_id");

    /** SQL statement for row selection by country code. */
    private static final String codeSelection = String.format("%s = ?", "Code");

    /** Loader IDs. */
    private static final class Loaders {
        /** Loads data from the countries table. */
        static final int Countries = R.id.loader_country_content_countries;
    }

    /** Stores the flag menu item when available. */
    private MenuItem flagItem;

    /** Stores a flag drawable when available. */
    private Drawable flagDrawable;

    /** The viewed country ID. See {@link #KEY_COUNTRY_ID}. */
    private long countryId = Long.MIN_VALUE;

    /** The viewed country code. Optional. */
    private String countryCode;

    /** The viewed country name. */
    private String countryName;

    /** The region ID of the viewed country. */
    private long regionId;

    /**
     * Creates a new country content intent.
     * @param context   Context used to create the intent.
     * @param countryId The viewed country ID.
     * @return A new intent that can be used with {@link android.app.Activity#startActivity(android.content.Intent)}
     *         or {@link android.app.Activity#setResult(int, android.content.Intent)}
     */
    static Intent createIntent(Context context, long countryId) {
        // The ID is stored as a long extra; onCreate treats Long.MIN_VALUE, or a missing extra, as
        // no country.
        final Intent intent = new Intent(context, CountryContentActivity.class);
        intent.putExtra(KEY_COUNTRY_ID, countryId);
        return intent;
    }

    /** Shows a country instead of a section. */
    private void showCountry() {
        // Adds a list fragment each time it runs; it runs from onCreate when an ID is given, or
        // posted from onLoadFinished once a code lookup has produced the ID.
        final SectionListFragment listFragment = SectionListFragment.newInstance(countryId, this);
        getFragmentManager().beginTransaction()
                .add(R.id.morphing_list_container, listFragment)
                .commit();

        showFragment(SectionContentFragment.newCountryInstance(countryId));
    }

    /**
     * Replaces the section content pane with a new fragment.
     * @param fragment  The fragment that will be shown. Must not be null.
     */
    private void showFragment(Fragment fragment) {
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // stepping through sections.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fragment_fade_enter, R.animator.fragment_fade_exit)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.morphing_content_container, fragment)
                .commit();
    }

    /**
     * Updates the "Favorites" menu item based on whether or not the item has to be
     * shown as part of the user's favorites.
     * @param favoriteItem      The favorite menu item to adjust and update. Must not be null;
     * @param isFavorite        True if the item has to be shown as part of favorites.
     */
    private static void updateFavoriteIcon(MenuItem favoriteItem, boolean isFavorite) {
        if (isFavorite) {
            favoriteItem.setIcon(R.drawable.ic_action_important);
            favoriteItem.setTitle(R.string.action_favorites_remove);
        } else {
            favoriteItem.setIcon(R.drawable.ic_action_not_important);
            favoriteItem.setTitle(R.string.action_favorites);
        }
    }

    /** Starts the loader that retrieves the data from the database. */
    private void startLoader() {
        // initLoader reuses a running loader with the same ID, so after recreation the last result
        // is redelivered instead of a new query being built.
        getLoaderManager().initLoader(Loaders.Countries, null, this);
    }

    /** Adds a flag icon to the action bar. */
    private void updateFlagIcon() {
        if ((flagItem != null) && (flagDrawable != null)) {
            flagItem.setIcon(flagDrawable);
        }
    }

    /**{@inheritDoc} */
    @Override
    public void onItemSelected(long sectionId) {
        // Remove the previous section from the back stack.
        // This makes it seem the fragments replaced each other.
        final FragmentManager fragmentManager = getFragmentManager();
        final Fragment currentContent =
                fragmentManager.findFragmentById(R.id.morphing_content_container);
        if (currentContent != null) {
            // The pop is queued and runs before the replace committed below, since both go through
            // the same pending queue.
            fragmentManager.popBackStack();
        }

        showFragment(SectionContentFragment.newSectionInstance(sectionId));
    }

    /**{@inheritDoc} */
    @Override
    public void finish() {
        super.finish();
        ActivityTransitions.slideInFromLeft(this);
    }

    /**{@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_morphing_content);

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Pads the container below the system bars.
        SystemBarPadding.applyTopInset(this, findViewById(R.id.morphing_container));

        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            final Set<String> categories = intent.getCategories();

            // A browsable VIEW intent carries a country code in its path; any other intent must
            // carry a country ID extra.
            if (Intent.ACTION_VIEW.equals(action) && categories.contains(
                    Intent.CATEGORY_BROWSABLE)) {
                // Takes the fifth path segment and strips ".html", so "ab.html" becomes "ab"; only
                // two-character results are accepted.
                String code =  intent.getData().getPathSegments().get(4);
                code = code.replace(".html", "");
                if (code.length() == 2) {
                    countryCode = code;
                    // countryId stays Long.MIN_VALUE here, so the loader queries by code and
                    // onLoadFinished fills in the ID before showing content.
                    startLoader();
                } else {
                    Log.w(TAG, "Invalid country code " + code);
                }
            } else {
                final long id = intent.getLongExtra(KEY_COUNTRY_ID, Long.MIN_VALUE);
                if (id != Long.MIN_VALUE) {
                    countryId = id;
                    // With a known ID the content can be shown at once; the loader then only
                    // supplies title, region, flag and code.
                    showCountry();
                    startLoader();
                } else {
                    Log.w(TAG, "Invalid country ID " + id);
                }
            }
        } else {
            // Restore from bundle:
            countryId = savedInstanceState.getLong(KEY_COUNTRY_ID, Long.MIN_VALUE);
            startLoader();

            // Make sure this activity is registered as the click listener:
            final FragmentManager fragmentManager = getFragmentManager();
            final SectionListFragment listFragment =
                    (SectionListFragment) fragmentManager.findFragmentById(
                            R.id.morphing_list_container);
            // The restored list fragment is re-created by the framework rather than by newInstance
            // with this activity, so the listener is set again here. There is none when no country
            // was shown yet (a bad link or ID, or a link whose load had not finished).
            if (listFragment != null) {
                listFragment.setItemClickListener(this);
            }
        }
    }

    /**{@inheritDoc} */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        switch (id) {
            case Loaders.Countries:
                // See if a country code or ID is available:
                if (StringUtils.isEmpty(countryCode)) {
                    // Load by ID:
                    final String stringId = String.valueOf(countryId);
                    final String[] selectionArgs = new String[]{stringId};
                    loader = new CursorLoader(this, CountriesContract.CONTENT_URI, projection,
                            idSelection, selectionArgs, "_id ASC");
                } else {
                    // Load by code:
                    final String[] selectionArgs = new String[]{countryCode};
                    loader = new CursorLoader(this, CountriesContract.CONTENT_URI, projection,
                            codeSelection, selectionArgs, "_id ASC");
                }
                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
                break;
        }
        // Null for unknown loader IDs.
        return loader;
    }

    /**{@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_content, menu);

        flagItem = menu.findItem(R.id.action_flag);
        // The menu may be built before or after the load finishes; both places call
        // updateFlagIcon, so the icon is set by whichever comes second.
        updateFlagIcon();

        final MenuItem favoriteItem = menu.findItem(R.id.action_favorites);
        // Before the load finishes, countryCode can still be null when started by ID; the menu is
        // built again once the code is loaded.
        final boolean isFavorite = Favorites.isFavorite(this, countryCode);
        updateFavoriteIcon(favoriteItem, isFavorite);

        return true;
    }

    /**{@inheritDoc} */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor) data;
        final int id = loader.getId();
        switch (id) {
            case Loaders.Countries:
                if ((cursor != null) && cursor.moveToFirst()) {
                    final int idIndex = cursor.getColumnIndex("_id");
                    final int countryNameIndex = cursor.getColumnIndex("Name");
                    final int regionNameIndex = cursor.getColumnIndex("RegionName");
                    final int flagIndex = cursor.getColumnIndex("Flag");
                    final int regionIdIndex = cursor.getColumnIndex("RegionId");
                    final int codeIndex = cursor.getColumnIndex("Code");

                    // Only the code path leaves the ID unknown; a given ID is never overwritten by
                    // the row.
                    if (countryId == Long.MIN_VALUE) {
                        countryId = cursor.getLong(idIndex);
                    }
                    countryName = cursor.getString(countryNameIndex);

                    final String regionName = cursor.getString(regionNameIndex);
                    // Kept for the Up button, which opens the country list of this region.
                    regionId = cursor.getLong(regionIdIndex);

                    setTitle(countryName);
                    final ActionBar actionBar = getActionBar();
                    if (actionBar != null) {
                        actionBar.setSubtitle(regionName);
                    }

                    // Lazy load flag when available:
                    final byte[] flagData = cursor.getBlob(flagIndex);
                    // Blobs of 15 bytes or fewer are skipped; otherwise the flag replaces the menu
                    // icon once the menu exists.
                    if ((flagData != null) && (flagData.length > 15)) {
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(
                                flagData, 0, flagData.length);
                        flagDrawable = new BitmapDrawable(getResources(), bitmap);
                        updateFlagIcon();
                    }

                    // Lazy load country code if necessary:
                    if (StringUtils.isEmpty(countryCode)) {
                        countryCode = cursor.getString(codeIndex);
                        // The menu may have been built without the code: rebuild its favorite icon.
                        invalidateOptionsMenu();
                    } else {
                        // Populate details, after this callback: no fragment transaction may run
                        // inside onLoadFinished.
                        getWindow().getDecorView().post(this::showCountry);
                    }
                } else {
                    // An empty or null cursor leaves the title and content as they are.
                    if (countryId != Long.MIN_VALUE) {
                        Log.w(TAG, "Failed to load country " + countryId);
                    } else {
                        Log.w(TAG, "Failed to load country " + countryCode);
                    }
                }
                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
                break;
        }
    }

    /**{@inheritDoc} */
    @Override
    public void onLoaderReset(Loader loader) {
        final int id = loader.getId();
        switch (id) {
            case Loaders.Countries:
                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
                break;
        }
    }

    /**{@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                final Intent upIntent = CountryListActivity.createIntent(this, regionId);
                // True when this activity runs in another task, as after a browsable link; the
                // parent stack is then rebuilt instead of navigating back within the task.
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
                return true;
            case R.id.action_locator:
                ImageActivity.showLocator(this, countryId, countryName);
                break;
            case R.id.action_favorites:
                final boolean isFavorite = Favorites.toggleFavorite(this, countryCode);
                updateFavoriteIcon(item, isFavorite);
                break;
            case R.id.action_flag:
                ImageActivity.showFlag(this, countryId, countryName);
                break;
            case R.id.action_map:
                ImageActivity.showMap(this, countryId, countryName);
                break;
            case R.id.action_map_external: {
                // Opens the country in an external map viewer:
                final String query = getTitle().toString();
                Preconditions.checkArgument(!StringUtils.isEmpty(query),
                        "query cannot be null or empty");
                final String geoUri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", query);
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                try {
                    // No installed app may handle the intent; a toast is shown instead of letting
                    // the exception escape.
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    Log.w("ExternalIntentUtils", "Failed to handle geo intent");
                    Toast.makeText(this, "Can't find a map viewer", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.action_wiki: {
                // Opens the country's Wikipedia article in a browser:
                final String query = countryName;
                // No name before the load finishes, or when it failed: nothing to open yet.
                if (StringUtils.isEmpty(query)) {
                    break;
                }
                Preconditions.checkArgument(!StringUtils.isEmpty(query),
                        "query cannot be null or empty");
                // countryName is inserted as is into the article path.
                final String wikiUrl = String.format(Locale.ENGLISH,
                        "http://en.wikipedia.org/wiki/%s", query);
                final Intent wikiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(wikiUrl));
                try {
                    startActivity(wikiIntent);
                } catch (ActivityNotFoundException e) {
                    Log.w("ExternalIntentUtils", "Failed to handle browse intent");
                    Toast.makeText(this, "Can't find a browser", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.action_about:
                AboutActivity.start(this);
                break;
            default:
                break;
        }
        // Every case except Up also reaches the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**{@inheritDoc} */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ID is saved; name, region, flag and code are reloaded by the loader.
        outState.putLong(KEY_COUNTRY_ID, countryId);
    }
}

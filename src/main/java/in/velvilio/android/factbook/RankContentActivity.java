/*
 * Shows one ranking: a list of regions next to a content area for the rank, with the rank's name
 * as the title and a favorite toggle keyed by its code. loadRank takes the rank ID from an intent
 * extra, replaces both fragments and restarts a cursor loader. That loader queries the ranks
 * provider by ID, and onLoadFinished stores the code and name, sets the title and rebuilds the
 * menu. Picking a region in the list swaps in content for that rank and region. ID, code and name
 * go into saved state, and restored fragments get their listeners again in onCreate.
 */
package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import in.velvilio.android.factbook.provider.RanksContract;
import in.velvilio.android.factbook.utils.ActivityTransitions;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.SystemBarPadding;

public class RankContentActivity extends BaseActivity 
    implements LoaderManager.LoaderCallbacks, ItemSelectListener 
{
    private static final String TAG = "RankContentActivity";

    /**
     * onLoadFinished looks up Code and Name in this projection by column name.
     */
    private static final String[] projection = 
    { 
        "_id", 
        "Name",
        "Code",
    };

    /**
     * Evaluates to "_id = ?", with the rank ID bound from selectionArgs in onCreateLoader.
     */
    private static final String selection = String.format("%s = ?", 
            "_id");
    
    /**
     * Set only from a valid intent extra or from saved state; it stays 0 if neither supplies one.
     */
    private long rankId;
    
    /**
     * Null until the loader delivers a row or saved state restores it; the favorite lookup and
     * toggle use it as it is.
     */
    private String rankCode;
    
    private String rankName;

    /**
     * Creates intent for this activity.
     * @param context context for activity
     * @param rankId ID of rank to view
     * @return intent for this activity
     */
    static Intent createIntent(final Context context, final long rankId)
    {
        final Intent intent = new Intent(context, RankContentActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The key must match the one read in loadRank and in the saved state.
        intent.putExtra("rank_id", rankId);
        return intent;
    }

    /**
     * Create callbacks used by the rank content fragment.
     * @return callbacks for content fragment
     */
    private IdSelectionListener createContentCallbacks()
    {
        // Each call creates a new listener bound to this activity instance.
        return new CountryOpenListener(this);
    }

    /**
     * Replace current content fragment with fragment.
     * @param fragment fragment to display in content area
     */
    private void showContentFragment(final Fragment fragment)
    {
        // Fades between contents; replace drops whatever fragment the content container held.
        getFragmentManager().beginTransaction().
                setCustomAnimations(R.animator.fragment_fade_enter,
                        R.animator.fragment_fade_exit).
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
            replace(R.id.morphing_content_container, fragment).commit();
    }
    
    /**
     * Loads rank.
     * @param intent intent to extract rank from
     */
    private void loadRank(final Intent intent)
    {
        // Long.MIN_VALUE marks a missing extra, so an intent without rank_id only logs and leaves
        // the screen unchanged.
        final long tmpRankId = intent.getLongExtra("rank_id",
                Long.MIN_VALUE);
        if (Long.MIN_VALUE != tmpRankId)
        {
            rankId = tmpRankId;

            // The list gets this activity as its listener, so region picks arrive in
            // onItemSelected.
            final SelectableListFragment rankListFragment =
                RankRegionListFragment.newInstance(this);
            getFragmentManager().beginTransaction()
                .replace(R.id.morphing_list_container, rankListFragment).commit();
            // Rank-wide content, with no region chosen yet.
            showContentFragment(
                    RankContentFragment.newInstance(rankId,
                        createContentCallbacks()));
            
            // onCreateLoader builds the query from rankId, so rankId must be assigned before this
            // call; restarting drops the query of a rank shown before (onNewIntent).
            getLoaderManager().restartLoader(R.id.loader_rank_content_ranks, null, 
                    this);
        }
        else
        {
            Log.w(TAG, "Invalid rank ID " + rankId);
        }
    }
    
    /**
     * Update favorite item display based on whether item is a favorite
     * @param favoriteItem item for display
     * @param isFavorite flag indicating current status of item
     */
    private static void updateFavoriteItem(final MenuItem favoriteItem,
            final boolean isFavorite)
    {
        if (isFavorite)
        {
            favoriteItem.setIcon(R.drawable.ic_action_important);
            favoriteItem.setTitle(R.string.action_favorites_remove);
        }
        else
        {
            favoriteItem.setIcon(R.drawable.ic_action_not_important);
            favoriteItem.setTitle(R.string.action_favorites);
        }
    }
    
    @Override
    public final void onItemSelected(final long regionId)
    {
        // If a content fragment is present, the back stack is popped before the new content is
        // shown for this region within the current rank.
        if (null != getFragmentManager().findFragmentById(
                    R.id.morphing_content_container))
        {
            getFragmentManager().popBackStack();
        }
        // Uses the stored rankId, so the region content belongs to the rank currently shown.
        showContentFragment(
                RankContentFragment.newInstance(rankId, regionId, 
                        createContentCallbacks()));
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs on every finish, including the one after a new task is built for up navigation.
        ActivityTransitions.slideInFromLeft(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_morphing_content);

        final ActionBar actionBar = getActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        SystemBarPadding.applyTopInset(this, 
                findViewById(R.id.morphing_container));
        
        // Only a fresh start reads the intent. A restore reuses the saved fields and the fragments
        // brought back by the framework, so neither loadRank nor the loader restart runs here.
        if (null == savedInstanceState)
        {
            loadRank(getIntent());
        }
        else
        {
            rankId = savedInstanceState.getLong("rank_id");
            rankCode = savedInstanceState.getString("rank_code");
            rankName = savedInstanceState.getString("rank_name");
            // rankName is null if the state was saved before the loader had delivered the row.
            setTitle(rankName);
            
            // Without a rank ID no fragments were added.
            final RankRegionListFragment listFragment = (RankRegionListFragment)
                getFragmentManager().findFragmentById(R.id.morphing_list_container);
            if (null != listFragment)
            {
                // The restored fragment must point at this new instance for region picks to reach
                // onItemSelected.
                listFragment.setItemClickListener(this);
            }
            
            final RankContentFragment contentFragment =
                (RankContentFragment) getFragmentManager().
                    findFragmentById(R.id.morphing_content_container);
            if (null != contentFragment)
            {
                contentFragment.setListener(createContentCallbacks());
            }
        }
    }

    @Override
    public Loader onCreateLoader(final int loaderId, 
            final Bundle params)
    {
        final Loader loader;
        switch (loaderId)
        {
        case R.id.loader_rank_content_ranks:
            // Example: rankId 42 binds "42" into "_id = ?". The rows come back ordered by
            // CategoryTypeId.
            final String[] selectionArgs = new String[] { 
                String.valueOf(rankId) 
            };
            loader = new CursorLoader(this, RanksContract.CONTENT_URI, 
                    projection, 
                    selection, selectionArgs, 
                    "CategoryTypeId ASC");
            break;
        default:
            Log.w(TAG, "Unknown loader ID " + loaderId);
            // Only one loader ID is used in this class, so any other ID gets no loader.
            loader = null;
            break;
        }

        return loader;
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.rank_content, menu);

        // Runs on every menu rebuild, so the icon follows the favorite state of the current
        // rankCode.
        updateFavoriteItem(menu.findItem(R.id.action_favorites), 
                Favorites.isFavorite(this, rankCode));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data)
    {
        final Cursor cursor = (Cursor) data;
        
        final int loaderId = loader.getId();
        switch (loaderId)
        {
        case R.id.loader_rank_content_ranks:
            // A null cursor or an empty result leaves the code, name and title as they were.
            if (null == cursor 
                    || !cursor.moveToFirst())
            {
                Log.w(TAG, "Failed to load rank " + rankId);
            }
            else
            {
                rankCode = cursor.getString(
                       cursor.getColumnIndex("Code"));

                // name of current ranking is displayed as title
                rankName = cursor.getString(
                       cursor.getColumnIndex("Name"));
                setTitle(rankName);
                // The menu may have been built without the code: rebuild its favorite icon.
                invalidateOptionsMenu();
            }
            break;
        default:
            Log.w(TAG, "Unknown loader ID " + loaderId);
            break;
        }
    }

    @Override
    public void onLoaderReset(final Loader loader)
    {
        final int loaderId = loader.getId();
        
        switch (loaderId)
        {
        case R.id.loader_rank_content_ranks:
            // Nothing to release: the cursor is only a local variable in onLoadFinished.
            break;
        default:
            Log.w(TAG, "Unknown loader ID " + loaderId);
            break;
        }
    }
    

    @Override
    protected void onNewIntent(final Intent intent)
    {
        // Reuses this instance for another rank: both fragments are replaced and the query is
        // rebuilt for the new ID.
        loadRank(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
        case android.R.id.home:
            final Intent upIntent = MainActivity.createIntent(this);
            // When NavUtils says the up target needs a new task, upIntent starts a new task and
            // this activity finishes. Otherwise it navigates up in the current task with a left slide.
            if (NavUtils.shouldUpRecreateTask(this, upIntent))
            {
                TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
                finish();
            }
            else
            {
                NavUtils.navigateUpTo(this, upIntent);
                ActivityTransitions.slideInFromLeft(this);
            }
            handled = true;
            break;
        case R.id.action_favorites:
            // The boolean returned by the toggle is taken as the new favorite state for the icon
            // and title.
            updateFavoriteItem(item, 
                    Favorites.toggleFavorite(this, rankCode));
            // Still passed on to the base class, whose result decides whether the event counts as
            // handled.
            handled = super.onOptionsItemSelected(item);
            break;
        case R.id.action_about:
            AboutActivity.start(this);
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }    

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the same keys that onCreate reads back on restore.
        outState.putLong("rank_id", rankId);
        outState.putString("rank_code", rankCode);
        outState.putString("rank_name", rankName);
    }
}

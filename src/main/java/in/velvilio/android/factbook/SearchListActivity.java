/*
 * Shows search results for a query carried by an ACTION_SEARCH intent. handleIntent stores the
 * query and builds a result list fragment with this activity as its listener. On first start it
 * adds that fragment; for a new intent it replaces the shown one and puts the change on the back
 * stack. Any other action closes the activity. A clicked result opens a country or rank screen
 * according to its type. The query doubles as the title and survives restarts through saved state.
 */
package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import in.velvilio.android.factbook.utils.ActivityTransitions;

public class SearchListActivity extends BaseActivity 
    implements OnItemIdListener
{
    private static final String TAG = "SearchListActivity";

    private boolean isTablet;

    /**
     * Last query handled; shown as the title and saved under the "title" key.
     */
    private String query;
    
    /**
     * replaceListFragment is false on first creation, when the container is still empty, and true
     * for searches that come in later.
     */
    private void handleIntent(final Intent intent, 
            final boolean replaceListFragment)
    {
        final String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action))
        {
            final String searchQuery = intent.getStringExtra(SearchManager.QUERY);
            Log.i(TAG, "Searching for " + searchQuery);
            // Set before the fragment work so callers can use it as the title right after this
            // method returns.
            query = searchQuery;
            
            final SearchListFragment listFragment =
                    SearchListFragment.newInstance(searchQuery, this);
                    
            if (replaceListFragment)
            {
                // Back-stack entry, so Back brings up the previous search's results.
                getFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .replace(R.id.country_list_container, listFragment)
                    .commit();
            }
            else
            {
                getFragmentManager().beginTransaction()
                    .add(R.id.country_list_container, listFragment)
                    .commit();                
            }
        }
        else
        {
            Log.w(TAG, "Unrecognized intent action: " + action);
            // Any other action closes the activity, and query keeps its earlier value.
            finish(); // invalid action
        }
    }

    @Override
    public final void onItemClick(final int type, final long searchId)
    {
        // Type 0 opens a country and type 1 a rank, the same coding MainActivity.showResult uses;
        // any other value is logged and plays no transition.
        if (0 == type)
        {
            startActivity(CountryContentActivity.createIntent(this, searchId));
        }
        else if (1 == type)
        {
            startActivity(RankContentActivity.createIntent(this, searchId));
        }
        else
        {
            Log.w(TAG, "Unrecognized result type: " + type);
            return;
        }
        ActivityTransitions.slideInFromRight(this);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Each close, including the one for an unrecognized action, plays the left slide.
        ActivityTransitions.slideInFromLeft(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reuses the country list layout; results go into its list container.
        setContentView(R.layout.activity_country_list);

        final ActionBar actionBar = getActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(R.string.search_result);
        }
        
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        
        // Only a fresh start handles the launch intent. On restore, the fragment already exists
        // and just needs this new instance as its listener.
        if (null == savedInstanceState)
        {
            handleIntent(getIntent(), false);
            setTitle(query);
        }
        else
        {
            // Same key that onSaveInstanceState writes.
            query = savedInstanceState.getString("title");
            setTitle(query);
            
            ((SearchListFragment) getFragmentManager().
                    findFragmentById(R.id.country_list_container)).
                setListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(
                SEARCH_SERVICE);
        final SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).
                    getActionView();
        // Binds the search view to this activity's searchable info, as the main screen does.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        /* 
         * show the expanded SearchView on tablets
         */
        if (isTablet)
        {
            // On tablets the field starts expanded rather than as an icon.
            searchView.setIconifiedByDefault(false);
        }
        
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onNewIntent(final Intent intent)
    {
        // Replaces the shown results, then updates the title to the new query.
        handleIntent(intent, true);
        setTitle(query);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean handled;
        switch (item.getItemId())
        {
        case android.R.id.home:
            final Intent upIntent = MainActivity.createIntent(this);
            // Outside a task that already contains the main screen, a new task is built for it and
            // this activity finishes. Otherwise it navigates up within the task with a left slide.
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
        case R.id.action_about:
            AboutActivity.start(this);
            handled = true;
            break;
        default: 
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as both the query and the title.
        outState.putString("title", query);
    }
}

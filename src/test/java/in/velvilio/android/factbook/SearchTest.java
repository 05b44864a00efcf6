/*
 * Robolectric tests that start SearchListActivity with search intents and check what it lists and
 * where its rows lead. searchIntent builds the launch intent. loaded then waits until the loading
 * view is gone and every adapter row has a child view, so rowTitle can index children by adapter
 * position. The tests check four things: which country and rank rows a query gives, which screen
 * and id extra each row click starts, how a second search stacks on the fragment back stack, and
 * what happens on no match or on a non-search intent.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** The intent the SearchView sends. */
    static Intent searchIntent(String query) {
        // The query travels under SearchManager.QUERY, and setClass makes the intent explicit, so
        // buildActivity hands it to SearchListActivity as its launch intent.
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .setClass(RuntimeEnvironment.getApplication(), SearchListActivity.class);
    }

    /** Waits for the list on screen to finish loading and lay out every row. */
    static ListView loaded(Activity activity) {
        // The null check keeps the lambda from throwing while the layout is not inflated yet. Only
        // a GONE loading view counts as finished, so an empty result also passes once loading
        // ends.
        Wait.until(() -> activity.findViewById(R.id.loading) != null
                && activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        ListView list = activity.findViewById(android.R.id.list);
        // This holds only when every row fits on screen, because a ListView makes child views for
        // visible rows alone. With more rows it would time out inside Wait.until.
        Wait.until(() -> list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /**
     * Child index equals adapter position here only because loaded waited for all rows and the
     * list is not scrolled.
     */
    static String rowTitle(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void searchListsCountriesAndRanksThatOpen() {
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class,
                searchIntent("ar")).setup().get();
        ListView list = loaded(activity);
        assertEquals("ar", activity.getTitle().toString());
        assertEquals("Search result", activity.getActionBar().getSubtitle().toString());
        // France by its capital Paris, in a country row; the rank Area in a rank row.
        assertEquals(2, list.getChildCount());
        assertEquals("France", rowTitle(list, 0));
        assertEquals("Paris", ((TextView) list.getChildAt(0).findViewById(R.id.country_capital)).getText().toString());
        assertEquals("Area", rowTitle(list, 1));
        assertEquals("Total land and water area of the country.",
                ((TextView) list.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
        // A rank row is expected to carry no locator action, so the lookup gives null.
        assertEquals(null, list.getChildAt(1).findViewById(R.id.action_locator));

        list.getChildAt(0).performClick();
        Intent country = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryContentActivity.class.getName(), country.getComponent().getClassName());
        // France is country id 1, the same id the provider test reads back for France.
        assertEquals(1L, country.getLongExtra("country_id", -1));
        // The rank row's id 1002 reaches the rank screen as 2.
        list.getChildAt(1).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankContentActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(2L, rank.getLongExtra("rank_id", -1));
    }

    @Test
    public void newSearchReplacesTheListAndBackShowsThePrevious() {
        ActivityController<SearchListActivity> controller =
                Robolectric.buildActivity(SearchListActivity.class, searchIntent("ar")).setup();
        SearchListActivity activity = controller.get();
        loaded(activity);
        // Matched by name.
        controller.newIntent(searchIntent("ja"));
        // The new result goes onto the fragment back stack, so one entry marks that the switch
        // happened. Only then does loaded look up the new list.
        Wait.until(() -> activity.getFragmentManager().getBackStackEntryCount() == 1);
        ListView list = loaded(activity);
        assertEquals(1, list.getCount());
        assertEquals("Japan", rowTitle(list, 0));
        assertEquals("ja", activity.getTitle().toString());

        // The framework's Back pops the fragment back stack first (Robolectric's shadow only finishes).
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        // The list is looked up again because popping brings back the earlier result's view: two
        // rows for "ar" instead of one for "ja".
        list = loaded(activity);
        assertEquals(2, list.getCount());
        assertEquals("France", rowTitle(list, 0));
    }

    @Test
    public void noMatchShowsNothingFoundAndOtherIntentsClose() {
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class,
                searchIntent("xyz")).setup().get();
        assertEquals(0, loaded(activity).getCount());
        TextView empty = activity.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing found for \"xyz\"", empty.getText().toString());

        // ACTION_VIEW is not a search, and the activity is expected to finish right after setup.
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(activity, SearchListActivity.class);
        assertTrue(Robolectric.buildActivity(SearchListActivity.class, view).setup().get().isFinishing());
    }
}

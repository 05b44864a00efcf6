/*
 * Tests favorites across screens, with the Favorites utility as the shared state. toggleFavorite
 * flips a code in a stored set, and getFavorites reads that set back. Each test starts with an
 * empty set, as the empty list in the second test shows. Country codes such as fr and gm, and rank
 * codes such as r2119 and r2147, appear on screen as France, Germany, Population and Area. Helpers
 * open the Favorites screen from the drawer, read row names through the list's cursor and reach
 * the options menu through the window. The tests cover the list, row stars, the profile and rank
 * menus, and menus that are built before the data loads.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import in.velvilio.android.factbook.utils.Favorites;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static void toggle(String... codes) {
        // Toggles each code in turn, so a code given twice ends where it started.
        for (String code : codes) {
            Favorites.toggleFavorite(RuntimeEnvironment.getApplication(), code);
        }
    }

    /**
     * Compared by assertEquals with HashSet expectations, so only the set's elements matter, not
     * their order.
     */
    private static Object favorites() {
        return Favorites.getFavorites(RuntimeEnvironment.getApplication());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the Name column of every adapter position through its cursor, including rows that
        // have no view laid out on screen.
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            names.add(row.getString(row.getColumnIndex("Name")));
        }
        return names;
    }

    /**
     * The options menu that the window built last (the profile does not hand it on to
     * Activity.onCreateOptionsMenu, where Robolectric's shadow keeps it).
     */
    private static Menu windowMenu(Activity activity) {
        // Calls the window's non-public getPanelState(FEATURE_OPTIONS_PANEL, false) by reflection
        // and reads the panel's menu field. This depends on private names inside the framework
        // window class.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    /** Opens the Favorites screen with a tap on the drawer's third row. */
    private static MainActivity openFavorites() {
        MainActivity activity = StartTest.start();
        ListView drawerList = (ListView) StartTest.drawer(activity).getView();
        drawerList.getChildAt(2).performClick();
        // The fragment change lands after the click returns, so the test waits for it before
        // checking the title.
        Wait.until(() -> activity.getFragmentManager().findFragmentById(R.id.main_container)
                instanceof FavoritesListFragment);
        assertEquals("Favorites", activity.getTitle().toString());
        return activity;
    }

    @Test
    public void favoritesScreenListsFavoritesAndATappedStarRemovesItsRow() {
        // Set before the screen opens, so the first load already contains both codes.
        toggle("fr", "r2147");
        MainActivity activity = openFavorites();
        ListView list = SearchTest.loaded(activity);
        assertEquals(2, list.getCount());
        assertEquals("France", SearchTest.rowTitle(list, 0));
        assertEquals("Area", SearchTest.rowTitle(list, 1));

        // Kept as a View so its alpha and scale can still be read after the animation, even once
        // the list has dropped it.
        View row = list.getChildAt(0);
        View star = row.findViewById(R.id.action_favorites);
        assertTrue(star.isActivated());
        star.performClick();
        assertFalse(star.isActivated());
        // Only the rank code remains, because the click writes the preference at once, before the
        // row animation ends.
        assertEquals(new HashSet<>(Arrays.asList("r2147")), favorites());
        // The row fades and shrinks away; its end action reloads the list without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, row.getAlpha(), 0f);
        assertEquals(0f, row.getScaleY(), 0f);
        // Both the adapter count and the laid-out child count must be one, which shows that the
        // reload and the relayout have both happened.
        Wait.until(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("Area", SearchTest.rowTitle(list, 0));

        // A rank result opens the rank without its 1000 offset.
        list.getChildAt(0).performClick();
        Intent rank = shadowOf(activity).getNextStartedActivity();
        assertEquals(RankContentActivity.class.getName(), rank.getComponent().getClassName());
        // The remaining Area row, code r2147, must start RankContentActivity with rank_id 2.
        assertEquals(2L, rank.getLongExtra("rank_id", -1));
    }

    @Test
    public void favoritesSelectionFollowsThePreferenceWithNoneOneAndSeveralCodes() {
        MainActivity activity = openFavorites();
        ListView list = SearchTest.loaded(activity);
        // No codes are toggled, so the selection has nothing, and the empty view with its hint
        // takes the list's place.
        assertEquals(0, list.getCount());
        TextView empty = activity.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No favorites yet: tap a star to add one", empty.getText().toString());

        // Toggled while the screen is open, with no tap on the list: the list must follow the
        // stored preference by itself.
        toggle("gm");
        Wait.until(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("Germany", SearchTest.rowTitle(list, 0));
        assertEquals(View.GONE, empty.getVisibility());

        toggle("fr", "r2119");
        Wait.until(() -> list.getCount() == 3);
        // A mix of two countries and one rank. Here the list orders them France, Germany,
        // Population.
        assertEquals(Arrays.asList("France", "Germany", "Population"), names(list));

        // A country result opens its profile.
        list.getChildAt(1).performClick();
        Intent country = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryContentActivity.class.getName(), country.getComponent().getClassName());
        // Germany, at position 1, opens with country_id 2, the same ID the other tests use for
        // Germany.
        assertEquals(2L, country.getLongExtra("country_id", -1));
    }

    @Test
    public void starOnACountryRowTogglesTheFavorite() {
        // A search for ar gives France as its first row, so this star stands for code fr.
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class,
                SearchTest.searchIntent("ar")).setup().get();
        View star = SearchTest.loaded(activity).getChildAt(0).findViewById(R.id.action_favorites);
        assertFalse(star.isActivated());
        star.performClick();
        assertTrue(star.isActivated());
        // Each click flips both the star's activated state and the stored set, and a second click
        // returns the set to empty.
        assertEquals(new HashSet<>(Arrays.asList("fr")), favorites());
        star.performClick();
        assertFalse(star.isActivated());
        assertEquals(new HashSet<>(), favorites());
    }

    @Test
    public void profileMenuTogglesTheFavorite() {
        CountryContentActivity activity = Robolectric.buildActivity(CountryContentActivity.class,
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        Wait.until(() -> "Germany".contentEquals(activity.getTitle()));
        // A RoboMenu is filled directly by onCreateOptionsMenu, so this same item's title can be
        // read after each selection.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_favorites);
        assertEquals("Add to favorites", item.getTitle().toString());

        // onMenuItemSelected reaches the activity's handler, which must toggle gm and retitle this
        // very item.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(new HashSet<>(Arrays.asList("gm")), favorites());
        assertEquals("Remove from favorites", item.getTitle().toString());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals(new HashSet<>(), favorites());
        assertEquals("Add to favorites", item.getTitle().toString());
    }

    private static String star(Activity activity) {
        // Reads the favorite item's title from the menu that the window holds, because the shadow
        // does not keep this menu.
        return windowMenu(activity).findItem(R.id.action_favorites).getTitle().toString();
    }

    @Test
    public void menusBuiltBeforeTheLoadShowTheFavoriteOnceLoaded() {
        toggle("gm", "r2119");
        // The loads wait until both menus are built.
        PausedExecutorService loads = new PausedExecutorService();
        // AsyncTask work now queues on this paused executor and runs only at runAll. Both
        // activities therefore finish setup and build their menus before anything has loaded.
        ShadowPausedAsyncTask.overrideExecutor(loads);
        Activity profile = Robolectric.buildActivity(CountryContentActivity.class,
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        Activity rank = Robolectric.buildActivity(RankContentActivity.class,
                RankContentActivity.createIntent(profile, 1)).setup().get();
        Wait.idle();
        // Before the loads run, both stars read Add to favorites even though gm and r2119 are
        // already stored.
        assertEquals("Add to favorites", star(profile));
        assertEquals("Add to favorites", star(rank));

        // Runs the queued loads. Their results must update the menus that were already built, so
        // the star titles switch.
        loads.runAll();
        Wait.until(() -> "Germany".contentEquals(profile.getTitle()) && "Population".contentEquals(rank.getTitle()));
        // Idles again so that any menu update posted after the titles changed has run before the
        // titles are read.
        Wait.idle();
        assertEquals("Remove from favorites", star(profile));
        assertEquals("Remove from favorites", star(rank));
    }
}

/*
 * Tests the rank screens. These are the Ranks list reached from the drawer and
 * RankContentActivity, whose RankContentFragment lists ranked rows under a description row and a
 * units header. The tests also cover the region list that filters those rows, value formatting,
 * the favorite star, recreation and up navigation. Helpers open a rank by ID, wait for the
 * fragment's list to reach a given count, scroll the region list to a row and pick a region.
 * Picking a region ends when a new content fragment has replaced the old one. The tests show rank
 * 1 as Population and rank 2 as Area.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import in.velvilio.android.factbook.utils.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Picking a region puts a new fragment in this container, so callers look it up again rather
     * than keeping one.
     */
    static RankContentFragment content(RankContentActivity rank) {
        return (RankContentFragment) rank.getFragmentManager()
                .findFragmentById(R.id.morphing_content_container);
    }

    /** Waits for the rank list to hold count items (description, units header and the rows). */
    static ListView rows(RankContentActivity rank, int count) {
        // Looks the fragment up again on each check, since it may be replaced during the wait. For
        // example, rows(rank, 12) means the description, the header and ten ranked rows, and more
        // than two children means at least one ranked row is laid out.
        Wait.until(() -> content(rank) != null && content(rank).listView != null
                && content(rank).listView.getCount() == count && content(rank).listView.getChildCount() > 2);
        return content(rank).listView;
    }

    static ActivityController<RankContentActivity> open(long rankId) {
        Intent intent = RankContentActivity.createIntent(StartTest.start(), rankId);
        return Robolectric.buildActivity(RankContentActivity.class, intent).setup();
    }

    /** Scrolls the region list to position and returns that row. */
    static View region(RankContentActivity rank, int position) {
        // The region list holds twelve entries, with World at position 11.
        ListView list = rank.findViewById(R.id.morphing_list_container).findViewById(android.R.id.list);
        Wait.until(() -> list.getCount() == 12 && list.getChildCount() > 0);
        // setSelection scrolls to the position, but ListView has views only for visible rows. The
        // child index is therefore the position minus the first visible position: with the first
        // visible at 5, position 11 is child 6.
        list.setSelection(position);
        Wait.until(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void pickRegion(RankContentActivity rank, int position) {
        View row = region(rank, position);
        ListView list = (ListView) row.getParent();
        RankContentFragment before = content(rank);
        // Passes the row, its position and its id as a tap would. The wait ends when content
        // returns a different fragment, which means the filtered rows have been swapped in.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Wait.until(() -> content(rank) != before);
    }

    @Test
    public void ranksItemOpensTheRankWithItsRows() {
        // Population's code is starred before the list is built, so its row must show an activated
        // star.
        Favorites.toggleFavorite(RuntimeEnvironment.getApplication(), "r2119");
        ActivityController<MainActivity> mainController =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ListView drawerList = (ListView) StartTest.drawer(main).getView();
        // The drawer has three rows, and the second opens Ranks.
        Wait.until(() -> drawerList.getChildCount() == 3);
        drawerList.getChildAt(1).performClick();
        Wait.until(() -> main.getFragmentManager().findFragmentById(R.id.main_container)
                instanceof RankListOverviewFragment);
        ListView ranks = main.findViewById(android.R.id.list);
        // Three ranks are listed, with Area first and Population second.
        Wait.until(() -> ranks.getChildCount() == 3);
        assertEquals("Ranks", main.getTitle().toString());
        View population = ranks.getChildAt(1);
        assertEquals("Population", text(population, android.R.id.text1));
        assertEquals("Total number of persons living in the country.", text(population, android.R.id.text2));
        assertTrue(population.findViewById(R.id.action_favorites).isActivated());
        View areaStar = ranks.getChildAt(0).findViewById(R.id.action_favorites);
        assertFalse(areaStar.isActivated());
        areaStar.performClick();
        assertTrue(areaStar.isActivated());
        assertTrue(Favorites.isFavorite(main, "r2147"));

        population.performClick();
        RankContentActivity rank = Robolectric.buildActivity(RankContentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = rows(rank, 12);
        assertEquals("Population", rank.getTitle().toString());
        assertEquals("Total number of persons living in the country.",
                ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("persons", text(rows.getChildAt(1), R.id.header_units));
        // Child 0 is the description and child 1 the units header, so the first ranked row is
        // child 2.
        View first = rows.getChildAt(2);
        assertEquals("1", text(first, R.id.rank));
        assertEquals("China", text(first, R.id.country));
        assertEquals("1,416,043,270", text(first, R.id.value));
        assertEquals("2024 est.", text(first, R.id.date));
        assertEquals("2", text(rows.getChildAt(3), R.id.rank));
        assertEquals("Brazil", text(rows.getChildAt(3), R.id.country));
        // The pinned header with the units shows once the description has scrolled away.
        View pinned = rank.findViewById(R.id.scroll_header);
        assertEquals(View.GONE, pinned.getVisibility());
        // Scrolling one pixel past the description's height takes it fully out of view, and only
        // then must the pinned header appear.
        rows.scrollListBy(rows.getChildAt(0).getHeight() + 1);
        Wait.until(() -> pinned.getVisibility() == View.VISIBLE);
        assertEquals("persons", text(pinned, R.id.header_units));

        // The rank screen's star takes it out of Favorites; back on the list, its star follows.
        shadowOf(rank).getOptionsMenu().performIdentifierAction(R.id.action_favorites, 0);
        // The test expects pausing and resuming MainActivity to bring the Ranks list up to date,
        // so the same star row now reads unactivated.
        mainController.pause().resume();
        assertFalse(population.findViewById(R.id.action_favorites).isActivated());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void regionsFilterTheRowsAndWorldIsActive() {
        RankContentActivity rank = open(2).get();
        // Bottom padding while ranked rows show, kept to compare with the empty region later.
        int paddingWithRows = rows(rank, 12).getPaddingBottom();
        View world = region(rank, 11);
        assertEquals("World", text(world, android.R.id.text1));
        // World is the active region when the rank first opens.
        assertTrue(world.isActivated());

        pickRegion(rank, 2);
        // Region 2 leaves two ranked rows, so the count is 4 with the description and the header.
        ListView rows = rows(rank, 4);
        assertEquals("Australia", text(rows.getChildAt(2), R.id.country));
        assertEquals("7,741,220", text(rows.getChildAt(2), R.id.value));
        View nauru = rows.getChildAt(3);
        assertEquals("Nauru", text(nauru, R.id.country));
        assertEquals("21", text(nauru, R.id.value));
        // Its estimate date is NA, and the optional date view hides.
        assertEquals(View.GONE, nauru.findViewById(R.id.date).getVisibility());
        // Australia keeps its date visible, so the date is hidden row by row.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.date).getVisibility());
        // The picked region becomes the activated one.
        assertTrue(region(rank, 2).isActivated());

        // Antarctica has no rows: the empty-rank row.
        pickRegion(rank, 1);
        // A count of 3 is the description, the header and the single empty-rank row.
        rows = rows(rank, 3);
        assertEquals("No countries of this region in the rank",
                ((TextView) rows.getChildAt(2)).getText().toString());
        // Rows add their bottom padding, in pixels, to the system bar's.
        assertEquals(rank.getResources().getDimensionPixelSize(R.dimen.rank_row_list_vertical_padding),
                paddingWithRows - rows.getPaddingBottom());
    }

    @Test
    public void newIntentShowsTheOtherRankInOneRegionList() {
        ActivityController<RankContentActivity> controller = open(1);
        RankContentActivity rank = controller.get();
        rows(rank, 12);
        // newIntent reuses the same activity, and the title wait shows that the new rank has
        // loaded.
        controller.newIntent(RankContentActivity.createIntent(rank, 2));
        Wait.until(() -> "Area".equals(rank.getTitle().toString()));
        // After the switch there must be exactly one region list fragment, not one more for the
        // new rank.
        assertEquals(1, rank.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof RankRegionListFragment).count());

        // Without a rank ID nothing is shown, and recreation restores nothing.
        ActivityController<RankContentActivity> empty = Robolectric.buildActivity(
                RankContentActivity.class, new Intent(rank, RankContentActivity.class)).setup().recreate();
        assertEquals(0, empty.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void valuesAreFormattedByTheirSize() {
        RankContentActivity rank = open(3).get();
        ListView rows = rows(rank, 12);
        assertEquals("85.20", text(rows.getChildAt(2), R.id.value));
        // The fragment's own row adapter, given other values: the first row picks the decimals.
        SimpleCursorAdapter adapter =
                (SimpleCursorAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The columns the adapter reads. Value is a string, so the formatting comes from the
        // adapter and not from the cursor.
        String[] columns = {"_id", "SortOrder", "CountryName", "CountryId", "Value", "EstimateDate"};
        MatrixCursor large = new MatrixCursor(columns);
        large.addRow(new Object[] {1, 1, "A", 1, "1234.567", "x"});
        large.addRow(new Object[] {2, 2, "B", 2, "1234.5", "x"});
        large.addRow(new Object[] {3, 3, "C", 3, "99", "x"});
        adapter.changeCursor(large);
        // With a first value of 1234.567, the rows show 1,234.57, 1,234.5 and 99: grouped, rounded
        // to at most two decimals, with no zero padding.
        assertEquals("1,234.57", text(adapter.getView(0, null, rows), R.id.value));
        assertEquals("1,234.5", text(adapter.getView(1, null, rows), R.id.value));
        assertEquals("99", text(adapter.getView(2, null, rows), R.id.value));
        MatrixCursor small = new MatrixCursor(columns);
        small.addRow(new Object[] {1, 1, "A", 1, "100", "x"});
        small.addRow(new Object[] {2, 2, "B", 2, "3.1", "x"});
        adapter.changeCursor(small);
        // With a first value of 100, both rows are padded to two decimals, giving 100.00 and 3.10.
        assertEquals("100.00", text(adapter.getView(0, null, rows), R.id.value));
        assertEquals("3.10", text(adapter.getView(1, null, rows), R.id.value));
    }

    @Test
    public void rowOpensItsCountry() {
        RankContentActivity rank = open(3).get();
        View japan = rows(rank, 12).getChildAt(2);
        assertEquals("Japan", text(japan, R.id.country));
        japan.performClick();
        Intent intent = shadowOf(rank).getNextStartedActivity();
        assertEquals(CountryContentActivity.class.getName(), intent.getComponent().getClassName());
        // Its CountryId, not the row's _id (21).
        assertEquals(4L, intent.getLongExtra("country_id", 0));
    }

    @Test
    @Config(shadows = UpShadow.class)
    public void starUpAndRecreation() {
        // Rank 1 is Population, whose favorite code is r2119.
        ActivityController<RankContentActivity> controller = open(1);
        RankContentActivity rank = controller.get();
        rows(rank, 12);
        Menu menu = shadowOf(rank).getOptionsMenu();
        MenuItem star = menu.findItem(R.id.action_favorites);
        assertEquals("Add to favorites", star.getTitle().toString());
        menu.performIdentifierAction(R.id.action_favorites, 0);
        assertTrue(Favorites.isFavorite(rank, "r2119"));
        assertEquals("Remove from favorites", star.getTitle().toString());
        // The drawable's shadow tells which resource the star icon was created from.
        assertEquals(R.drawable.ic_action_important, shadowOf(star.getIcon()).getCreatedFromResId());
        menu.performIdentifierAction(R.id.action_favorites, 0);
        assertFalse(Favorites.isFavorite(rank, "r2119"));
        assertEquals("Add to favorites", star.getTitle().toString());

        // recreate destroys the activity and builds a new one from saved state, so both fragments
        // come back through the fragment manager.
        controller.recreate();
        RankContentActivity again = controller.get();
        assertEquals("Population", again.getTitle().toString());
        // Both restored fragments have their listeners back.
        rows(again, 12).getChildAt(2).performClick();
        // The first ranked row of the restored list must open country 5.
        assertEquals(5L, shadowOf(again).getNextStartedActivity().getLongExtra("country_id", 0));
        // Region 6 leaves three ranked rows, with Germany first.
        pickRegion(again, 6);
        assertEquals("Germany", text(rows(again, 5).getChildAt(2), R.id.country));

        // The home click must be handled. UpShadow.up then gives MainActivity as the up target.
        assertTrue(shadowOf(again).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                UpShadow.up(again).getComponent().getClassName());
    }
}

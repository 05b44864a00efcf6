/*
 * Robolectric tests for the per-region country list: opening a region from MainActivity's grid,
 * row contents and clicks, hidden empty fields, flags on recycled rows, up navigation and
 * recreation. startList builds the activity from a given intent, then waits until rows are laid
 * out and regionName is set, since both arrive after setup.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.velvilio.android.factbook.utils.CountryCursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CountryListTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static CountryListActivity startList(Intent intent) {
        CountryListActivity activity =
                Robolectric.buildActivity(CountryListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.country_list);
        Wait.until(() -> list.getChildCount() > 0 && activity.regionName != null);
        return activity;
    }

    @Test
    public void regionOpensItsCountriesAndACountryOpensItsProfile() {
        MainActivity main = StartTest.start();
        GridView grid = main.findViewById(R.id.region_list);
        // The click passes grid position 6 with its adapter item id, so the started intent carries
        // whatever region that item maps to; the test then expects Europe.
        grid.performItemClick(grid.getChildAt(6), 6, grid.getAdapter().getItemId(6));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();

        CountryListActivity activity = startList(intent);
        assertEquals("Europe", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.country_list);
        // Holland redirects to the Netherlands, so it is left out.
        assertEquals(3, list.getAdapter().getCount());
        // Rows are read by child index, so France being first depends on the list's sort order.
        View france = list.getChildAt(0);
        assertEquals("France", text(france, android.R.id.text1));
        assertEquals("Paris", text(france, R.id.country_capital));
        assertEquals(View.VISIBLE, france.findViewById(R.id.country_population_container).getVisibility());

        france.performClick();
        Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryContentActivity.class.getName(), profile.getComponent().getClassName());
        // The extra defaults to 0 here, so reading 1 shows that the click set the country id.
        assertEquals(1L, profile.getLongExtra("country_id", 0));

        // A row recycled for a country without a flag shows none, not the row's last one.
        CountryCursorAdapter adapter = (CountryCursorAdapter) list.getAdapter();
        Cursor first = (Cursor) adapter.getItem(0);
        // The adapter's data is replaced by a hand-built cursor: row 0 reuses France's real flag
        // blob, and row 1 has null in every column after the name.
        MatrixCursor countries = new MatrixCursor(
                new String[] {"_id", "Code", "Name", "Flag", "Capital", "Population", "Area"});
        countries.addRow(new Object[] {1, "fr", "France", first.getBlob(first.getColumnIndex("Flag")), "Paris", "1", "1"});
        countries.addRow(new Object[] {2, "nw", "Nowhere", null, null, null, null});
        adapter.changeCursor(countries);
        View row = adapter.getView(0, null, list);
        assertNotNull(((ImageView) row.findViewById(android.R.id.icon1)).getDrawable());
        // The view built for row 0 is passed back as convertView for row 1, the same path the list
        // takes when it recycles a row.
        adapter.getView(1, row, list);
        assertNull(((ImageView) row.findViewById(android.R.id.icon1)).getDrawable());
    }

    @Test
    @Config(shadows = UpShadow.class)
    public void missingCapitalIsHiddenAndUpAndRecreationWork() {
        ActivityController<CountryListActivity> controller = Robolectric.buildActivity(
                CountryListActivity.class, CountryListActivity.createIntent(StartTest.start(), 3)).setup();
        ListView list = controller.get().findViewById(R.id.country_list);
        Wait.until(() -> list.getChildCount() == 2);
        View nauru = list.getChildAt(1);
        assertEquals("Nauru", text(nauru, android.R.id.text1));
        assertEquals(View.GONE, nauru.findViewById(R.id.country_capital_container).getVisibility());

        Shadows.shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), UpShadow.up(controller.get()).getComponent().getClassName());

        // Recreation must keep the region: the title and both rows return, and the first row still
        // opens country 9.
        controller.recreate();
        CountryListActivity recreated = controller.get();
        assertEquals("Australia-Oceania", recreated.getTitle().toString());
        ListView restored = recreated.findViewById(R.id.country_list);
        Wait.until(() -> restored.getChildCount() == 2);
        restored.getChildAt(0).performClick();
        assertEquals(9L, Shadows.shadowOf(recreated).getNextStartedActivity().getLongExtra("country_id", 0));

        // Without a region ID no list is shown, and recreation restores none.
        ActivityController<CountryListActivity> empty = Robolectric.buildActivity(CountryListActivity.class,
                new Intent(recreated, CountryListActivity.class)).setup().recreate();
        assertNull(empty.get().getFragmentManager().findFragmentById(R.id.country_list_container));
    }
}

/*
 * Robolectric tests of MainActivity's first screen. start builds the activity and waits for the
 * region grid to have an adapter and a first cell. drawer finds the navigation drawer fragment by
 * its container id. One test checks the regions, the title, the font, the padding and the drawer
 * state on a first start. It then swaps a two-row cursor into the adapter to check image
 * recycling. The other test shows that a stored "learned" preference keeps the drawer closed.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.region_list);
        // The grid fills from a loader off the main thread, so Wait has to run the looper.
        // Requiring a child guarantees that getChildAt(0) exists for the callers.
        Wait.until(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return activity;
    }

    static NavigationDrawerFragment drawer(MainActivity activity) {
        return (NavigationDrawerFragment) activity.getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
    }

    @Test
    public void firstStartShowsRegionsWithTheDrawerOpen() {
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.region_list);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Africa", ((TextView) grid.getChildAt(0).findViewById(android.R.id.text1)).getText());
        assertEquals("Regions", activity.getTitle().toString());
        assertTrue(drawer(activity).isDrawerOpen());
        // The asset font is on the text, and the content is padded below the translucent bars.
        Typeface font = ((TextView) grid.getChildAt(0).findViewById(android.R.id.text1)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        assertTrue(((android.view.View) grid.getParent()).getPaddingTop() > 0);
        assertTrue(com.google.a.a.a.p.a((android.content.Context) activity).a > 0);

        // A cell recycled for a region without an image shows none, not the cell's last one.
        RegionListAdapter adapter = (RegionListAdapter) grid.getAdapter();
        // Africa's image blob is copied from the real cursor so that row 0 has a picture the
        // adapter can decode. Row 1's Image is null.
        Cursor africa = (Cursor) adapter.getItem(0);
        MatrixCursor regions = new MatrixCursor(new String[] {"_id", "Name", "Image"});
        regions.addRow(new Object[] {1, "Africa", africa.getBlob(africa.getColumnIndex("Image"))});
        regions.addRow(new Object[] {2, "Nowhere", null});
        adapter.changeCursor(regions);
        // A null convertView makes the adapter inflate a fresh cell. Passing that same cell back
        // for row 1 imitates recycling, and the image must be cleared instead of kept.
        View cell = adapter.getView(0, null, grid);
        assertNotNull(((ImageView) cell.findViewById(android.R.id.icon1)).getDrawable());
        adapter.getView(1, cell, grid);
        assertNull(((ImageView) cell.findViewById(android.R.id.icon1)).getDrawable());
    }

    @Test
    public void drawerStaysClosedOnceLearned() {
        // commit writes synchronously, so the flag is stored before MainActivity is built and the
        // drawer reads it at creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("navigation_drawer_learned", true).commit();
        assertFalse(drawer(start()).isDrawerOpen());
    }
}

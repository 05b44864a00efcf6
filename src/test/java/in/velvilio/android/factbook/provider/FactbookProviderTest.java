/*
 * Robolectric tests of FactbookProvider against its bundled database. setUp attaches a new
 * provider under its authority before each test. The tests read list, item, region-with-countries
 * and search URIs, and check the MIME type given for list and item URIs. They also check that
 * DatabaseHelper fails without keeping a file when its database cannot be copied, and that unknown
 * URIs and any write throw.
 */
package in.velvilio.android.factbook.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FactbookProviderTest {
    private FactbookProvider provider;

    @Before
    public void setUp() {
        // The authority string must match the one in the content URIs below, or the queries would
        // not reach this provider instance.
        provider = Robolectric.setupContentProvider(FactbookProvider.class,
                "in.velvilio.android.factbook.provider.FactbookProvider");
    }

    @Test
    public void answersListAndItemUrisFromTheDatabase() {
        try (Cursor regions = provider.query(RegionsContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(12, regions.getCount());
        }
        // Appending "1" makes an item URI. The projection fixes the column order, so index 1 is
        // Name and index 2 is RegionName.
        try (Cursor country = provider.query(Uri.withAppendedPath(CountriesContract.CONTENT_URI, "1"),
                new String[] {"_id", "Name", "RegionName"}, null, null, null)) {
            country.moveToFirst();
            assertEquals(1, country.getCount());
            assertEquals("France", country.getString(1));
            assertEquals("Europe", country.getString(2));
        }
        // A region's rows, one per country, Holland's redirect included.
        try (Cursor europe = provider.query(Uri.parse(
                "content://in.velvilio.android.factbook.provider.FactbookProvider/regions-with-countries/7"),
                new String[] {"_id", "CountryCode"}, null, null, null)) {
            // Europe, region 7, gives four rows.
            assertEquals(4, europe.getCount());
        }
        // Search lists countries before ranks, whose ids are offset by 1000.
        try (Cursor search = provider.query(SearchContract.CONTENT_URI, new String[] {"_id", "ResultType"},
                null, null, null)) {
            // The last row is a rank: ResultType 1 and an id above 1000. This is how SearchTest's
            // row id 1002 becomes rank id 2.
            search.moveToLast();
            assertEquals(1, search.getInt(1));
            assertEquals(true, search.getLong(0) > 1000);
        }
    }

    @Test
    public void namesTheTypeOfEachUri() {
        // List URIs get the vnd.android.cursor.dir prefix; a URI with an appended id gets
        // vnd.android.cursor.item.
        assertEquals("vnd.android.cursor.dir/vnd.sapkin.factbook.rank-row",
                provider.getType(RankRowsContract.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/vnd.sapkin.factbook.section",
                provider.getType(Uri.withAppendedPath(SectionsContract.CONTENT_URI, "3")));
    }

    @Test
    public void aFailedCopyIsNeitherKeptNorTakenForTheDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // No database asset exists under this name, so the constructor throws. The file check then
        // shows that the failed copy was removed.
        assertThrows(IllegalStateException.class, () -> new DatabaseHelper(context, "missing.db"));
        assertFalse(context.getDatabasePath("missing.db").exists());
        // The next helper tries the copy again.
        assertThrows(IllegalStateException.class, () -> new DatabaseHelper(context, "missing.db"));
    }

    @Test
    public void rejectsUnknownUrisAndWrites() {
        // Query and getType reject a path the provider does not know. Insert, update and delete
        // throw even on a known URI, because the provider is read-only.
        Uri unknown = Uri.parse("content://in.velvilio.android.factbook.provider.FactbookProvider/nothing");
        assertThrows(IllegalArgumentException.class, () -> provider.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> provider.getType(unknown));
        assertThrows(UnsupportedOperationException.class,
                () -> provider.insert(RegionsContract.CONTENT_URI, new ContentValues()));
        assertThrows(UnsupportedOperationException.class,
                () -> provider.update(RegionsContract.CONTENT_URI, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class,
                () -> provider.delete(RegionsContract.CONTENT_URI, null, null));
    }
}

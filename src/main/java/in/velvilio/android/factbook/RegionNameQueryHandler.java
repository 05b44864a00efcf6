package in.velvilio.android.factbook;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * An asynchronous query handler that reads the region name for the country list activity.
 *
 */
final class RegionNameQueryHandler extends AsyncQueryHandler {

    /** The activity to which this query handler is attached. */
    final CountryListActivity activity;

    /**
     * Initializes a new instance of the {@link RegionNameQueryHandler} class.
     *
     * @param activity      The activity to which this query handler is
     *                      attached.
     * @param contentResolver The content resolver to use for the query.
     */
    RegionNameQueryHandler(final CountryListActivity activity,
            final ContentResolver contentResolver) {
        super(contentResolver);

        this.activity = activity;
    }

    /**
     * Called when an asynchronous query is completed.
     *
     * @param token  The token passed into startQuery.
     * @param cookie The object passed into startQuery.
     * @param cursor The cursor holding the results from the query.
     */
    @Override
    protected final void onQueryComplete(
            final int token, final Object cookie, final Cursor cursor) {

        // A null or empty result is dropped silently; the activity is notified only with a cursor
        // already positioned on its first row.
        if (cursor != null &&
                cursor.moveToFirst()) {
            // Notify the activity of the query result.
            CountryListActivity.showRegionName(activity, cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}

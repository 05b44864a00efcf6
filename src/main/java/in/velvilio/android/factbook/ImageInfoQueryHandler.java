/*
 * Takes the country row found by ImageFragment's first query, sets the description that matches
 * the image type, and chains a second query for the image blob keyed by the country code. That
 * query goes to the resource provider with the one-column projection for the type and is handled
 * by ImageBlobQueryHandler. Each non-null cursor is closed on every path.
 */
package in.velvilio.android.factbook;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import in.velvilio.android.factbook.res.CountryResourceContract;

final class ImageInfoQueryHandler extends AsyncQueryHandler
{
    private final ImageFragment fragment;

    ImageInfoQueryHandler(ImageFragment fragment, ContentResolver cr)
    {
        super(cr);
        this.fragment = fragment;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        // A null or empty result, or a fragment already detached (its activity gone), starts no
        // blob query and leaves descView unchanged.
        if (cursor != null && cursor.moveToFirst() && fragment.getActivity() != null) {
            final String code = cursor.getString(cursor.getColumnIndex("Code"));

            // Type 3, the map, has no description, so descView keeps its text.
            if (fragment.imageType == 1) {
                final String desc = cursor.getString(cursor.getColumnIndex("FlagDescription"));
                fragment.descView.setText(desc);
            } else if (fragment.imageType == 2) {
                final String desc = cursor.getString(cursor.getColumnIndex("LocationDescription"));
                fragment.descView.setText(desc);
            }

            final int imageType = fragment.imageType;
            final ImageBlobQueryHandler blobHandler =
                    new ImageBlobQueryHandler(fragment, fragment.getActivity().getContentResolver(),
                            imageType);
            String[] projection = null;

            switch (imageType) {
            case 1:
                projection = ImageFragment.FLAG_PROJECTION;
                break;
            case 2:
                projection = ImageFragment.LOCATOR_PROJECTION;
                break;
            case 3:
                projection = ImageFragment.MAP_PROJECTION;
                break;
            // An unknown type is logged and stops before any blob query; neither description
            // branch matched, so descView is unchanged.
            default:
                Log.w("ImageFragment", "Unknown image type: " + imageType);
                cursor.close();
                return;
            }

            final String[] selectionArgs = new String[] { code };
            blobHandler.startQuery(0, null, CountryResourceContract.CONTENT_URI, projection,
                    ImageFragment.CODE_SELECTION, selectionArgs, "Code ASC");
            // Closed after the code string was read out, since the blob query needs only that
            // string.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
    }
}

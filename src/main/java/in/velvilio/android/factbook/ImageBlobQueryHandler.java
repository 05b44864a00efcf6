/*
 * Receives the second of ImageFragment's two queries, which returns one image blob, and puts the
 * decoded bitmap into the fragment's image view. imageType picks the column: 1 the flag, 2 the
 * locator map, 3 the map, and only the first two reveal the description text. An empty or null
 * result shows the missing message and hides the image.
 */
package in.velvilio.android.factbook;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

final class ImageBlobQueryHandler extends AsyncQueryHandler
{
    final int imageType;

    private final ImageFragment fragment;

    ImageBlobQueryHandler(ImageFragment fragment, ContentResolver cr, int imageType)
    {
        super(cr);
        this.fragment = fragment;
        this.imageType = imageType;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        if (cursor != null && cursor.moveToFirst()) {
            String column = null;

            switch (imageType) {
            case 1:
                column = "Flag";
                fragment.descView.setVisibility(View.VISIBLE);
                break;
            case 2:
                column = "LocatorMap";
                fragment.descView.setVisibility(View.VISIBLE);
                break;
            case 3:
                column = "Map";
                break;
            default:
                Log.w("ImageFragment", "Unknown image type: " + imageType);
                cursor.close();
                return;
            }

            final byte[] bytes = cursor.getBlob(cursor.getColumnIndex(column));

            // Blobs of 15 bytes or fewer leave the image view unchanged; a longer blob that cannot
            // be decoded yields a null bitmap, which clears the image.
            if (bytes != null && bytes.length > 15) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                fragment.imageView.setImageBitmap(bitmap);
            }

            cursor.close();
        } else {
            fragment.missingView.setVisibility(View.VISIBLE);
            fragment.imageView.setVisibility(View.GONE);
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

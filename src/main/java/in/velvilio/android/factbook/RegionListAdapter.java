package in.velvilio.android.factbook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * The adapter to be used for the regions grid fragment.
 *
 */
final class RegionListAdapter extends SimpleCursorAdapter {

    /** Cursor pointing to the list of regions. */
    private Cursor cursor = null;

    /** The context used to access resources. */
    private final Context _context;

    /** The layout resource ID to use when creating new views. */
    private final int _layout;

    /**
     * The fragment that owns this adapter.
     */
    final RegionGridFragment parent;

    /**
     * Initializes a new instance of the {@link RegionListAdapter} class.
     *
     * @param parent      The fragment using this adapter.
     * @param context     The context to use.
     * @param fromColumns Columns from which to display data.
     * @param toViews     IDs of views to populate.
     */
    public RegionListAdapter(final RegionGridFragment parent,
                             final Context context,
                             final String[] fromColumns,
                             final int[] toViews) {
        // The initial cursor is null; rows appear only after changeCursor supplies one.
        super(context,
                R.layout.list_item_region,
                null,
                fromColumns,
                toViews,
                0);

        this.parent = parent;
        // Keep the layout resource ID for inflating new views.
        this._layout = R.layout.list_item_region;

        // Just keep the context for later use.
        this._context = context;
    }

    /**
     * Swaps cursors between the currently-active {@link Cursor} and the
     * specified {@link Cursor}, keeping a reference to the new one.
     *
     * @param cursor The cursor to use.
     */
    @Override
    public final void changeCursor(final Cursor cursor) {
        // Keep our own reference before handing it to the superclass, because getView reads this
        // field rather than the superclass cursor.
        this.cursor = cursor;
        super.changeCursor(cursor);
    }

    @Override
    public final View getView(final int position,
                              final View convertView,
                              final ViewGroup parent) {
        // The view we'll be returning.
        View view = convertView;
        // Recycled views are reused as they are; a new row is inflated without a parent, so layout
        // parameters come from the list.
        if (view == null) {
            // Inflate a new view.
            final LayoutInflater inflater =
                    (LayoutInflater) this._context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(_layout, null);
        }

        // The assumption is the cursor is never null.
        cursor.moveToPosition(position);
        // Columns are looked up by name on every call, so the cursor must include "Name" and
        // "Image".
        final String name = cursor.getString(cursor.getColumnIndex("Name"));
        final TextView nameText = view.findViewById(android.R.id.text1);
        nameText.setText(name);

        final byte[] image = cursor.getBlob(cursor.getColumnIndex("Image"));
        // Only blobs longer than 15 bytes are decoded; a null or shorter blob clears the icon of a
        // recycled cell.
        if (image != null && image.length > 15) {
            // Decode a bitmap from the image data.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            final ImageView regionImage = view.findViewById(android.R.id.icon1);
            regionImage.setImageBitmap(bitmap);
        } else {
            ((ImageView) view.findViewById(android.R.id.icon1)).setImageDrawable(null);
        }

        // We're done!
        return view;
    }
}

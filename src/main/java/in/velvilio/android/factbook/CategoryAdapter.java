package in.velvilio.android.factbook;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

/**
 * An adapter for section categories.
 *
 */
final class CategoryAdapter extends SimpleCursorAdapter {

    /** The bottom padding of the last item in the list. */
    private final int _halfMargin;

    /** The context used to access resources. */
    final Context context;

    /** The layout resource ID to use when creating new views. */
    private final int _layout;

    /** The cursor pointing to the data to display. */
    private Cursor cursor;

    /** The index of the column containing the category name. */
    private int nameColumn;

    /** The index of the column containing the category data. */
    private int dataColumn;

    /** The name of the country whose content is being loaded. */
    final String countryName;

    /** The string format used for the subject of shared information. */
    final String shareSubjectFormat;

    /** The string format used for the text of shared information. */
    final String shareTextFormat;

    /** The string format used for the title of the share chooser. */
    final String shareToFormat;

    /**
     * Initializes a new instance of the {@link CategoryAdapter} class.
     *
     * @param context     The context to use.
     * @param fromColumns Columns from which to display data.
     * @param toViews     IDs of views to populate.
     * @param countryName The name of the country whose information is being loaded.
     */
    public CategoryAdapter(
            final Context context,
            final String[] fromColumns,
            final int[] toViews,
            final String countryName) {
        // Starts without a cursor; SectionContentFragment attaches one when the categories load.
        super(
                context,
                R.layout.list_item_category,
                null,
                fromColumns,
                toViews,
                0);

        // Just keep the context for later use.
        this.context = context;

        // Keep the layout resource ID for inflating new views.
        this._layout = R.layout.list_item_category;

        // Store the country name.
        this.countryName = countryName;

        // Compute the bottom padding of the last item.
        final Resources resources = context.getResources();

        // Computed once here, since every last row uses the same bottom padding.
        this._halfMargin = (int) resources.getDimension(R.dimen.activity_half_margin);

        // Initialize the subject and text share formats.
        this.shareSubjectFormat = resources.getString(R.string.share_category_subject);
        this.shareTextFormat = resources.getString(R.string.share_category_text);

        // Initialize the share chooser title format.
        this.shareToFormat = resources.getString(R.string.share_to);
    }

    /**
     * Changes the cursor containing the data to be displayed.
     *
     * @param c The new cursor to be used by the adapter.
     */
    @Override
    public final void changeCursor(final Cursor c) {
        // Column indices are cached before the superclass is updated, so getView never reads stale
        // indices; a null cursor keeps the old ones.
        this.cursor = c;

        // Set up our indices for faster access.
        if (this.cursor != null) {
            this.nameColumn = this.cursor.getColumnIndex("Name");
            this.dataColumn = this.cursor.getColumnIndex("Data");
        }

        super.changeCursor(c);
    }

    /**
     * Gets a {@link View} that displays the data at the specified position in
     * the data set.
     *
     * @param position    The position of the item within the adapter's data set
     *                    of the item whose view is requested.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached
     *                    to.
     *
     * @return A {@link View} corresponding to the data at the specified
     * position.
     */
    @Override
    public final View getView(final int position,
                              final View convertView,
                              final ViewGroup parent) {

        // The view we'll be returning.
        View view = convertView;

        // If there is no view to re-use, inflate a new one.
        if (view == null) {
            // Recycled views keep their holder tag, so inflation and view lookups happen only for
            // new rows.
            final LayoutInflater inflater =
                    (LayoutInflater)this.context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(this._layout, null);
        }

        // There is no guarantee the cursor is valid or the position is
        // correct.
        if (view != null && this.cursor.moveToPosition(position)) {
            // Get the view holder for this view.
            CategoryViewHolder holder = (CategoryViewHolder)view.getTag();
            // A freshly inflated view has no tag; the holder is created once and reused whenever
            // the view is recycled.
            if (holder == null) {
                holder = new CategoryViewHolder(this, view);
                view.setTag(holder);
            }

            // Get the category details from the adapter cursor.
            Cursor cursor = this.cursor;

            // Populate the category name from the specified column.
            String name = cursor.getString(holder.owner.nameColumn);
            // The holder's owner is this adapter, so these are the indices cached in changeCursor.
            holder.titleView.setText(name);

            // Do the same for the category data.
            String data = cursor.getString(holder.owner.dataColumn);

            // Bind the data to the text view.
            holder.dataView.setText(data);

            // A new listener per bind, so a recycled view shares the row it currently shows, not
            // an earlier one.
            holder.shareButton.setOnClickListener(
                    new ShareClickListener(holder, name, data));

            // See whether we are displaying the last item in the list and
            // select the appropriate background.
            final boolean hasMoreItems = position < (getCount() - 1);
            // With five rows, positions 0 to 3 get the plain background and no padding; position 4
            // gets the last-row background and the half margin.
            if (hasMoreItems) {
                view.setBackgroundResource(R.drawable.country_category_background);
                // Padding is reset explicitly because a recycled view may have been the last row
                // before.
                view.setPadding(0, 0, 0, 0);
            } else {
                view.setBackgroundResource(R.drawable.country_category_last_background);
                view.setPadding(0, 0, 0, this._halfMargin);
            }
        }

        // We're done!
        return view;
    }
}

package in.velvilio.android.factbook;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import in.velvilio.android.factbook.utils.ConfigurableCursorAdapter;

/**
 * Cursor adapter for rank rows that adds bottom padding under the last row only.
 */
final class RankRowAdapter extends ConfigurableCursorAdapter {
    private final int padding;

    RankRowAdapter(RankRowAdapterBuilder builder) {
        super(builder);

        final Resources res = builder.context.getResources();
        // The dimension, already in pixels, is read once here and reused for every bind.
        this.padding = (int) res.getDimension(R.dimen.activity_half_margin);
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);

        // Every row sets its padding, because a recycled view may previously have been the last
        // row. For example, with 5 rows, positions 0 to 3 get 0 and position 4 gets the padding.
        if (position < this.getCount() - 1) {
            // No padding under other items
            v.setPadding(0, 0, 0, 0);
        } else {
            // Extra padding under last item
            v.setPadding(0, 0, 0, this.padding);
        }

        return v;
    }
}

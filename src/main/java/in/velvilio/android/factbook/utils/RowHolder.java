/*
 * Holds a row's container view and its text views in the order of the given ids, and writes the
 * current cursor row's strings into them.
 */
package in.velvilio.android.factbook.utils;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;

public class RowHolder {
    final View container;
    protected final ImmutableList<TextView> textViews;

    /**
     * ImmutableList rejects null, so each id must exist in the row or construction throws
     * NullPointerException.
     */
    protected RowHolder(View root, int[] textViewIds, int containerId) {
        this.container = root.findViewById(containerId);
        ImmutableList.Builder<TextView> builder = ImmutableList.builder();
        for (int id : textViewIds) {
            builder.add(root.findViewById(id));
        }
        this.textViews = builder.build();
    }

    /**
     * View i gets the string of column i from indexMap; with a rank, view 0 shows the rank and
     * column 0 is not read. There must be at least indexMap.count text views, or get throws
     * IndexOutOfBoundsException.
     */
    public void bind(ColumnIndexMap indexMap, Cursor cursor, Integer rank) {
        int textViewIndex = 0;
        int columnCount = indexMap.count;
        if (rank != null) {
            this.textViews.get(0).setText(rank.toString());
            this.textViews.get(0).setVisibility(View.VISIBLE);
            ++textViewIndex;
        }
        for (; textViewIndex < columnCount; ++textViewIndex) {
            int columnIndex = indexMap.columnIndices[textViewIndex];
            String columnValue = cursor.getString(columnIndex);
            TextView textView = this.textViews.get(textViewIndex);
            textView.setText(columnValue);
        }
    }
}

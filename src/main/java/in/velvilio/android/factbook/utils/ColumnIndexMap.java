/*
 * Looks up column names in a cursor once, so rows can be bound by index; slot i holds the index of
 * columnNames[i], or -1 when the cursor has no such column.
 */
package in.velvilio.android.factbook.utils;

import android.database.Cursor;

final class ColumnIndexMap {
    final int[] columnIndices;
    public final int count;

    public ColumnIndexMap(Cursor cursor, String[] columnNames) {
        this.columnIndices = new int[columnNames.length];
        this.count = columnNames.length;
        for (int columnIndex = 0; columnIndex < this.count; ++columnIndex) {
            this.columnIndices[columnIndex] = cursor.getColumnIndex(columnNames[columnIndex]);
        }
    }
}

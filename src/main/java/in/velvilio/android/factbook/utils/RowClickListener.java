/*
 * Remembers a row position. On click it moves the adapter's cursor there, reads that row's key
 * column as a long, and passes it to the adapter's row-click listener.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
    final ConfigurableCursorAdapter adapter;
    final int position;

    RowClickListener(final ConfigurableCursorAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final View v) {        
        this.adapter.cursor.moveToPosition(this.position);        
        long rowId = this.adapter.cursor.getLong(this.adapter.keyColumnIndex);
        this.adapter.onRowClickListener.onIdSelected(rowId);
    }
}

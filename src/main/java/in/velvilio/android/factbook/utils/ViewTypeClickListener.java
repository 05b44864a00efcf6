/*
 * Row click listener that forwards the captured view type and row id to the adapter's
 * itemClickListener, read at click time, so a listener set after binding still receives the click.
 */
package in.velvilio.android.factbook.utils;

import android.view.View;

final class ViewTypeClickListener implements View.OnClickListener {
    final CountryCursorAdapter adapter;
    final int viewType;
    final long id;
    final int position;

    ViewTypeClickListener(CountryCursorAdapter adapter,
                          int viewType, long id, int position) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.id = id;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.itemClickListener.onItemClick(viewType, id);
    }
}

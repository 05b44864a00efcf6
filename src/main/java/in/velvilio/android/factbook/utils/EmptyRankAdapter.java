/*
 * Adapter with exactly one disabled row that shows the empty-rank placeholder layout. isEmpty
 * returns false, so a list shows this row rather than its empty view, and each call to getView or
 * getItem inflates a fresh view, ignoring position, convertView and parent.
 */
package in.velvilio.android.factbook.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.velvilio.android.factbook.R;

public final class EmptyRankAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;

    public EmptyRankAdapter(Context context) {
        this.context = context;
        this.layoutId = R.layout.list_empty_rank_row;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Disabled so the placeholder row cannot be clicked or selected.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Object getItem(int position) {
        return this.getView(0, null, null);
    }

    @Override
    public final long getItemId(int position) {
        return 1L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(this.layoutId, null);
    }
}

/*
 * Binds drawer rows. Each row shows the string at its position beside the icon resource at the
 * same index, and gets a click listener that routes the position back to the owning drawer
 * fragment.
 */
package in.velvilio.android.factbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class NavigationDrawerAdapter extends ArrayAdapter {
    private final Context context;
    private final int layoutResId;
    /**
     * Indexed in parallel with the values array, so it needs at least as many entries as there are
     * values, or getView throws.
     */
    private final int[] iconResIds;
    final NavigationDrawerFragment fragment;

    public NavigationDrawerAdapter(NavigationDrawerFragment fragment, Context context, String[] values, int[] iconResIds) {
        super(context, R.layout.list_item_drawer, values);
        this.fragment = fragment;
        this.context = context;
        this.layoutResId = R.layout.list_item_drawer;
        this.iconResIds = iconResIds;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled row is offered; a reused row keeps its old text and
            // icon until they are overwritten below.
            rowView = inflater.inflate(this.layoutResId, null);
        }

        TextView text = rowView.findViewById(android.R.id.text1);
        text.setText((CharSequence) this.getItem(position));

        ImageView icon = rowView.findViewById(android.R.id.icon1);
        icon.setImageResource(this.iconResIds[position]);

        // Replaced on every bind, because a recycled row would otherwise report the position it
        // was first bound to.
        rowView.setOnClickListener(new DrawerItemClickListener(this, position));
        return rowView;
    }
}

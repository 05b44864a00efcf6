/*
 * A click handler bound to one drawer row; it keeps that row's position and, on click, asks the
 * adapter's drawer fragment to select that item.
 */
package in.velvilio.android.factbook;

import android.view.View;

final class DrawerItemClickListener implements View.OnClickListener {
    final NavigationDrawerAdapter adapter;
    private final int position;

    DrawerItemClickListener(NavigationDrawerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.fragment.selectItem(position);
    }
}

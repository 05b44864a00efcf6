/*
 * Forwards grid item clicks to the region fragment's selection listener, passing the adapter's row
 * ID rather than the position and reading the listener at click time.
 */
package in.velvilio.android.factbook;

import android.view.View;
import android.widget.AdapterView;

final class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final RegionGridFragment fragment;

    RegionItemClickListener(RegionGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectionListener.onIdSelected(id);
    }
}

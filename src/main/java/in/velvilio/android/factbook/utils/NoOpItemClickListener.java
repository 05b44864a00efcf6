/*
 * Item click listener that does nothing, used as the adapter default.
 */
package in.velvilio.android.factbook.utils;

final class NoOpItemClickListener implements OnItemClickListener {
    @Override
    public final void onItemClick(int viewType, long itemId) {
    }
}

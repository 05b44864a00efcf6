/*
 * Callback for a clicked list row, given its view type and row id.
 */
package in.velvilio.android.factbook.utils;

public interface OnItemClickListener {
    void onItemClick(int viewType, long itemId);
}

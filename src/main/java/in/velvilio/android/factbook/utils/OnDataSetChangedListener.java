/*
 * The callback ChangeNotifyingCursorAdapter invokes after each notifyDataSetChanged call.
 */
package in.velvilio.android.factbook.utils;

public interface OnDataSetChangedListener {
    public void onDataSetChanged();
}

/*
 * Callback that receives a selected item's id.
 */
package in.velvilio.android.factbook.utils;

public interface OnIdSelectedListener {
    void onIdSelected(long id);
}

/*
 * A callback that receives a selected list position as an int index rather than an ID.
 */
package in.velvilio.android.factbook;

public interface PositionListener {
    void onPositionSelected(int position);
}

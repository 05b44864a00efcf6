package in.velvilio.android.factbook;

/**
 * A bindable delegate which is raised when an item in a list view is clicked.
 *
 */
public interface OnItemIdListener {

    /**
     * Called when an item in the list has been clicked.
     *
     * @param viewType The result type: 0 for a country, 1 for a rank.
     * @param id       The row ID of the item that was clicked.
     */
    void onItemClick(int viewType, long id);
}

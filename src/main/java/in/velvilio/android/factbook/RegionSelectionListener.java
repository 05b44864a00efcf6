package in.velvilio.android.factbook;

/**
 * Callback listener used to communicate with a host {@link android.app.Activity}.
 */
public interface RegionSelectionListener {
    /**
     * Called when the item represented by some view ID has been selected.
     *
     * @param id the ID of the selected item.
     */
    void onIdSelected(long id);
}

package in.velvilio.android.factbook;

/**
 * Receives a selected item's id. RankContentFragment passes ids from the CountryId column.
 */
public interface IdSelectionListener {
    /**
     * Called when the item represented by some view ID has been selected.
     *
     * @param id the ID of the selected item.
     */
    void onIdSelected(final long id);
}

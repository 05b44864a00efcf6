package in.velvilio.android.factbook;

/**
 * Gets the ID chosen in a SelectableListFragment: a section in CountryContentActivity, a region in
 * RankContentActivity.
 */
public interface ItemSelectListener
{
    /**
     * Invoked with the selected ID.
     * @param id ID that was selected
     */
    void onItemSelected(long id);
}

package in.velvilio.android.factbook;

/**
 * rowId arrives with FavoritesListFragment's offset of 1000 already removed.
 */
interface ItemClickListener
{
    void onItemClick(int viewType, long rowId);
}

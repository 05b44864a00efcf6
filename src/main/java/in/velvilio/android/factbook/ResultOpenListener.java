/*
 * Binds an ItemClickListener to one MainActivity and passes each view type and row id unchanged to
 * showResult, so callers such as FavoritesListFragment must remove any id offset first.
 */
package in.velvilio.android.factbook;

/**
 * Forwards item clicks unchanged to MainActivity.showResult.
 */
final class ResultOpenListener implements ItemClickListener
{
    private final MainActivity activity;

    ResultOpenListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int viewType, long rowId)
    {
        activity.showResult(viewType, rowId);
    }
}

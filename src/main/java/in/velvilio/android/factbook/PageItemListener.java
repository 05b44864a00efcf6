package in.velvilio.android.factbook;

/**
 * Forwards item clicks unchanged to MainActivity.showResult.
 */
final class PageItemListener implements ItemClickListener
{
    private final MainActivity activity;

    PageItemListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, long rowId)
    {
        activity.showResult(position, rowId);
    }
}

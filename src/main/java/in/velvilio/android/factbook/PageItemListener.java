package in.velvilio.android.factbook;

/**
 * Forwards item clicks unchanged to MainActivity.onItemClick.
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
        activity.onItemClick(position, rowId);
    }
}

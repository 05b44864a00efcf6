package in.velvilio.android.factbook;

/**
 * Listener that ignores item clicks.
 */
final class NoOpItemListener implements ItemClickListener
{
    /**
     * The empty body lets the fragment call its listener without a null check.
     */
    @Override
    public void onItemClick(int viewType, long id)
    {
    }
}

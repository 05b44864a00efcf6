package in.velvilio.android.factbook;

/**
 * An empty listener used by the search list fragment to avoid null checks.
 *
 */
final class NoOpItemIdListener implements OnItemIdListener {

    /**
     * Ignores every click.
     */
    @Override
    public void onItemClick(int viewType, long rowId) {
        // Do nothing.
    }
}

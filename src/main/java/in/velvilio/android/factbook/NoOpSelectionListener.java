/*
 * A SelectionListener that ignores every ID; RankListOverviewFragment falls back to it when it is
 * given a null listener.
 */
package in.velvilio.android.factbook;

final class NoOpSelectionListener
        implements SelectionListener {

    /**
     * {@inheritDoc}
     *
     * @see in.velvilio.android.factbook.SelectionListener#onIdSelected(long)
     */
    @Override
    public final void onIdSelected(final long id) {
        // Do nothing!
    }
}

/*
 * An IdSelectionListener that ignores every ID; RankContentFragment installs it when it is given
 * no listener or a null one.
 */
package in.velvilio.android.factbook;

final class NoOpIdListener
        implements IdSelectionListener {

    /**
     * {@inheritDoc}
     *
     * @see in.velvilio.android.factbook.IdSelectionListener#onIdSelected(long)
     */
    @Override
    public final void onIdSelected(final long id) {
        // Do nothing!
    }
}

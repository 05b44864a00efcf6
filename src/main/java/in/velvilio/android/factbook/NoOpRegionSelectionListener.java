/*
 * A RegionSelectionListener that ignores every ID; RegionGridFragment falls back to it when it is
 * given a null listener.
 */
package in.velvilio.android.factbook;

final class NoOpRegionSelectionListener
        implements RegionSelectionListener {

    /**
     * {@inheritDoc}
     *
     * @see in.velvilio.android.factbook.RegionSelectionListener#onIdSelected(long)
     */
    @Override
    public final void onIdSelected(final long id) {
        // No-op
    }
}

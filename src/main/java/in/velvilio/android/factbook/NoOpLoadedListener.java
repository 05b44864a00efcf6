/*
 * A LoadedListener whose onLoaded does nothing; RegionGridFragment holds one as its default load
 * callback.
 */
package in.velvilio.android.factbook;

final class NoOpLoadedListener
        implements LoadedListener {

    /**
     * {@inheritDoc}
     *
     * @see in.velvilio.android.factbook.LoadedListener#onLoaded()
     */
    @Override
    public final void onLoaded() {
        // No-op
    }
}

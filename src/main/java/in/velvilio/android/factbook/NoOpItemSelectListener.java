package in.velvilio.android.factbook;

/**
 * An item select listener that does nothing, used when the item select listener is not set.
 */
final class NoOpItemSelectListener implements ItemSelectListener {

    /**
     * Ignores the id so callers can invoke a listener without a null check.
     */
    @Override
    public final void onItemSelected(long id) {
        // NO-OP
    }
}

package in.velvilio.android.factbook;

/**
 * An item click listener that does nothing, used when the item click listener is not set.
 */
final class NoOpItemClickListener implements CountrySelectListener {

    /**
     * Ignores the id so callers can invoke a listener without a null check.
     */
    @Override
    public final void onItemSelected(long countryId) {
        // NO-OP
    }
}

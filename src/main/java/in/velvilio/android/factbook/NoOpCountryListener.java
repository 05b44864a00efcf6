package in.velvilio.android.factbook;

/**
 * Listener that ignores country selections.
 */
final class NoOpCountryListener implements CountrySelectionListener
{
    /**
     * The empty body lets callers invoke the listener without a null check.
     */
    @Override
    public void onCountrySelected(long id)
    {
    }
}

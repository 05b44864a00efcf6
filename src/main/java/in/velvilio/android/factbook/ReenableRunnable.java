/*
 * Runs when a favorite's removal animation ends, lifting the fragment's reload block and then
 * reloading the list.
 */
package in.velvilio.android.factbook;

final class ReenableRunnable implements Runnable
{
    private final FavoritesListFragment fragment;

    ReenableRunnable(FavoritesListFragment fragment)
    {
        this.fragment = fragment;
    }

    // Re-enable reloading and reload the list:
    @Override
    public void run()
    {
        fragment.canReload = true;
        fragment.reload();
    }
}

package in.velvilio.android.factbook;

/** Runnable to synchronize drawer toggle. */
final class DrawerSyncRunnable implements Runnable
{
    /** Parent fragment. */
    final NavigationDrawerFragment fragment;

    /**
     * Creates a new instance for a given fragment.
     * @param navigationDrawerFragment fragment to synchronize
     */
    DrawerSyncRunnable(final NavigationDrawerFragment navigationDrawerFragment)
    {
        this.fragment = navigationDrawerFragment;
    }

    @Override
    public final void run()
    {
        // Posted from setUp after drawerToggle is assigned, so the field is set by the time this
        // runs.
        fragment.drawerToggle.a();
    }
}

/*
 * Ignores every position selection; a do-nothing default listener.
 */
package in.velvilio.android.factbook;

final class NoOpPositionListener implements PositionListener
{
    @Override
    public final void onPositionSelected(final int position)
    {
        //Not used
    }
}

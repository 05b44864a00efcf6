/*
 * Binds a SelectionListener to one MainActivity and passes each selected id straight to showRank,
 * with no check or conversion.
 */
package in.velvilio.android.factbook;

/**
 * Forwards rank selections to MainActivity.showRank.
 */
final class RankOpenListener implements SelectionListener
{
    private final MainActivity activity;

    RankOpenListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIdSelected(long id)
    {
        activity.showRank(id);
    }
}

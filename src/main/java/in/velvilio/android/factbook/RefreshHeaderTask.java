/*
 * A posted runnable that re-applies the scroll header state for a restored first visible position,
 * forcing the visibility call through RankContentFragment.refreshHeaderVisibility.
 */
package in.velvilio.android.factbook;

final class RefreshHeaderTask
        implements Runnable {
    final RankContentFragment listFragment;
    final int position;

    RefreshHeaderTask(RankContentFragment listFragment, final int position) {
        this.listFragment = listFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        RankContentFragment.refreshHeaderVisibility(listFragment, position);
    }
}

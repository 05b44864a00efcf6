/*
 * A posted runnable that scrolls the rank list to a saved position and gives focus to the child
 * view at that index if one exists; it is posted, so it runs after the posting callback has set
 * the list adapter.
 */
package in.velvilio.android.factbook;

import android.view.View;

final class ScrollToPositionTask
        implements Runnable {
    final RankContentFragment listFragment;
    private final int position;

    ScrollToPositionTask(RankContentFragment listFragment, final int position) {
        this.listFragment = listFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        this.listFragment.listView.setSelection(this.position);
        final View positionChild = this.listFragment.listView.getChildAt(this.position);
        if (positionChild != null) {
            positionChild.requestFocus();
        }
    }
}

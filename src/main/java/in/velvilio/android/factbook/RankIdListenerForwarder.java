/*
 * Relays row-click IDs from the rank row adapter to the fragment's listener, reading it at click
 * time so that later setListener calls take effect.
 */
package in.velvilio.android.factbook;

import in.velvilio.android.factbook.utils.OnIdSelectedListener;

final class RankIdListenerForwarder
        implements OnIdSelectedListener {
    final RankContentFragment fragment;

    RankIdListenerForwarder(RankContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIdSelected(final long id) {
        fragment.listener.onIdSelected(id);
    }
}

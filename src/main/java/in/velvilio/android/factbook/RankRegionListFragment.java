package in.velvilio.android.factbook;

import android.content.CursorLoader;
import android.content.Loader;
import android.os.Bundle;

import in.velvilio.android.factbook.provider.RegionsContract;

/**
 * A list fragment representing a list of Regions.
 */
public final class RankRegionListFragment extends SelectableListFragment {
    private static final String[] regionProjection = {
            "_id",
            "Name"
    };

    /**
     * Only Name is bound to views. The _id in the projection supplies the row id that a cursor
     * adapter needs.
     */
    private static final String[] nameColumns = {"Name"};

    /**
     * Use this factory method to create a {@link RankRegionListFragment}.
     *
     * @return A new instance of fragment {@link RankRegionListFragment}.
     */
    static SelectableListFragment newInstance(ItemSelectListener listener) {
        // The listener is set on the instance, not in the arguments, so a recreated fragment does
        // not get it back.
        RankRegionListFragment fragment = new RankRegionListFragment();

        Bundle args = new Bundle();
        args.putBoolean("activate_onclick", true);
        fragment.setArguments(args);
        fragment.setItemClickListener(listener);

        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RankRegionListFragment() {
        // Required empty public constructor
    }

    @Override
    protected final String getLogTag() {
        return "RankRegionListFragment";
    }

    @Override
    protected final String[] getFromColumns() {
        return nameColumns;
    }

    @Override
    protected final void onAdapterReady() {
        // The loader starts only once the adapter exists, so the results always have somewhere to
        // go.
        getLoaderManager().initLoader(R.id.loader_rank_content_regions, null, this);
    }

    @Override
    protected final int getDefaultPosition() {
        // Used when nothing is selected. With regions sorted by _id ascending, position 11 is the
        // twelfth row.
        return 11;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        final Loader loader;
        switch (id) {
            case R.id.loader_rank_content_regions:
                // Ascending _id keeps row positions stable, so the default position always refers
                // to the same row.
                loader = new CursorLoader(getActivity(), RegionsContract.CONTENT_URI, regionProjection, null, null, "_id ASC");
                break;
            default:
                loader = null;
        }
        return loader;
    }
}

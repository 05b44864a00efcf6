package in.velvilio.android.factbook;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;

import in.velvilio.android.factbook.provider.RegionsContract;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Grid of regions showing name and image. Clicks report the region's row id.
 */
public final class RegionGridFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    private static final String[] projection = {
            "_id",
            "Name",
            "Image"
    };
    private static final RegionSelectionListener noOpRegionListener = new NoOpRegionSelectionListener();
    private static final LoadedListener noOpLoadedListener = new NoOpLoadedListener();
    private final String[] columns = {"Name", "Image"};
    /**
     * Paired with columns by index: Name goes to text1 and Image goes to icon1.
     */
    private final int[] viewIds = {android.R.id.text1, android.R.id.icon1};
    RegionSelectionListener selectionListener = noOpRegionListener;
    private SimpleCursorAdapter adapter;
    private GridView gridView;
    private View loadingView;
    private LoadedListener loadedListener = noOpLoadedListener;

    /**
     * Use this factory method to create a new instance.
     *
     * @param listener the {@link #selectionListener}.
     * @return A new fragment instance.
     */
    static RegionGridFragment newInstance(RegionSelectionListener listener) {
        RegionGridFragment fragment = new RegionGridFragment();
        fragment.setSelectionListener(listener);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RegionGridFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the listener which is notified when the region data has loaded.
     *
     * @param listener the listener to use.
     */
    public final void setLoadedListener(LoadedListener listener) {
        // Must not be null. Unlike setSelectionListener, no no-op is installed, and onLoadFinished
        // calls this listener unconditionally.
        this.loadedListener = listener;
    }

    /**
     * Sets the listener which is activated when a region is selected.
     *
     * @param listener the listener to use.
     */
    public final void setSelectionListener(RegionSelectionListener listener) {
        if (listener != null) {
            this.selectionListener = listener;
        } else {
            this.selectionListener = noOpRegionListener;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView starts the loader, so onLoadFinished always has
        // an adapter.
        this.adapter = new RegionListAdapter(this, getActivity(), columns, viewIds);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        final Loader loader;
        switch (id) {
            case 1:
                loader = new CursorLoader(getActivity(), RegionsContract.CONTENT_URI, projection, null, null, "_id ASC");
                break;
            default:
                loader = null;
        }
        return loader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_region_list, container, false);

        this.loadingView = rootView.findViewById(R.id.loading);
        this.gridView = rootView.findViewById(R.id.region_list);
        this.gridView.setOnItemClickListener(new RegionItemClickListener(this));

        SystemBarPadding.applyTopAndBottomInset(getActivity(), rootView, this.gridView);

        // Started after gridView and loadingView are assigned, since initLoader may deliver
        // existing data at once to onLoadFinished, which uses both.
        getLoaderManager().initLoader(1, null, this);

        return rootView;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // Change the cursor data
        this.adapter.changeCursor((Cursor) data);
        // The grid gets its adapter only here, so it stays empty behind the loading view until the
        // first load.
        this.gridView.setAdapter(this.adapter);

        // Notify listeners
        this.loadedListener.onLoaded();

        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter holds no reference to data the loader is releasing.
        this.adapter.changeCursor(null);
    }
}

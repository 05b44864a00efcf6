/*
 * Shows the countries of one region in a list, loaded through a CursorLoader from the countries
 * provider and bound by a CountryCursorAdapter. The region id travels in the arguments bundle:
 * newInstance stores it, onCreate reads it, onViewCreated builds the adapter and starts loader 1
 * only when an id was found, and onCreateLoader turns it into the query. Row clicks go to the
 * selection listener and remember the clicked id, so onResume can refresh that row's favorite
 * button when the fragment comes back. The first visible position is saved with the instance state
 * and applied once when the adapter next reports new data.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import in.velvilio.android.factbook.provider.CountriesContract;
import in.velvilio.android.factbook.utils.CountryCursorAdapter;
import in.velvilio.android.factbook.utils.CountryViewHolder;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.OnDataSetChangedListener;
import in.velvilio.android.factbook.utils.OnItemClickListener;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SubtitleVisibility;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Lists the countries of a single region.
 */
public final class CountryListFragment extends Fragment implements LoaderManager.LoaderCallbacks, OnItemClickListener,
        OnDataSetChangedListener
{
    /**
     * Columns requested for each row; onResume looks up "Code" by name, so it must stay in this
     * list.
     */
    private static final String[] PROJECTION = new String[] { BaseColumns._ID, "Name", "Capital", "Area",
            "Population", "Flag", "Code" };

    /**
     * Matches rows of the region bound to the single ? and skips any row with a RedirectsToId
     * value, so only non-redirecting entries are listed.
     */
    private static final String SELECTION = String.format("%s = ? AND %s IS NULL", "RegionId", "RedirectsToId");

    /**
     * Shared listener used whenever no callback or null is given, so listener is never null and
     * click handling needs no null check.
     */
    private static final CountrySelectionListener DEFAULT_LISTENER = new NoOpCountryListener();

    private CountryCursorAdapter adapter;

    /**
     * Position to scroll back to once data arrives, or INVALID_POSITION when nothing is pending;
     * set from saved state in onViewCreated and cleared by onDataSetChanged.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    private AbsListView listView;

    private View loadingView;

    /**
     * The region that this fragment represents.
     */
    private long regionId = Long.MIN_VALUE;

    /**
     * The Id of the item that was recently clicked.
     */
    private long pendingId = Long.MIN_VALUE;

    private CountrySelectionListener listener = DEFAULT_LISTENER;

    /**
     * The region id goes into the arguments so it survives recreation by the system, but the
     * callback is set only on this instance; a recreated fragment starts with the no-op listener
     * until setListener is called again.
     */
    static CountryListFragment newInstance(long regionId, CountrySelectionListener callback)
    {
        final CountryListFragment instance = new CountryListFragment();
        final Bundle args = new Bundle();
        args.putLong("region_id", regionId);
        instance.setArguments(args);
        instance.setListener(callback);
        return instance;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CountryListFragment()
    {
    }

    @Override
    public void onDataSetChanged()
    {
        // After setSelection, the child index is the saved position minus the first visible
        // position, e.g. saved 12 with first visible 10 gives child 2.
        if (selectedPosition != AbsListView.INVALID_POSITION) {
            listView.setSelection(selectedPosition);

            // Focus the child at the saved position so it appears selected.
            final View view = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());

            // getChildAt gives null when that index is outside the attached rows, and focusing is
            // then skipped.
            if (view != null) {
                view.requestFocus();
            }
            // Applied once; later data changes keep the user's scroll.
            selectedPosition = AbsListView.INVALID_POSITION;
        }
    }

    @Override
    public void onItemClick(int viewType, long id)
    {
        // Save ID for later when we'll use Favorites to check for favorite
        // status:
        pendingId = id;
        listener.onCountrySelected(id);
    }

    /**
     * Null falls back to the shared no-op listener.
     */
    public void setListener(CountrySelectionListener callback)
    {
        if (callback != null) {
            listener = callback;
        } else {
            listener = DEFAULT_LISTENER;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Without arguments or without region_id, regionId keeps Long.MIN_VALUE, which
        // onViewCreated treats as no region and so starts no loader.
        if (args == null) {
            Log.e("CountryListFragment", "Fragment has no arguments");
        } else {
            if (args.containsKey("region_id")) {
                regionId = args.getLong("region_id");
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        Loader loader = null;

        // Only loader id 1 is known; any other id returns null.
        switch (id) {
        case 1:
            // The region id is bound as a string for the ? in SELECTION, e.g. region 3 gives
            // {"3"}.
            final String[] selectionArgs = { String.valueOf(regionId) };
            loader = new CursorLoader(getActivity(), CountriesContract.CONTENT_URI, PROJECTION, SELECTION, selectionArgs,
                    "_id ASC");
            break;
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_country_list_overview, container, false);
        loadingView = rootView.findViewById(R.id.loading);
        listView = rootView.findViewById(R.id.country_list);
        SystemBarPadding.applyBottomInset(getActivity(), listView);
        return rootView;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        adapter.changeCursor((Cursor) data);
        // Hide the loading indicator once rows are bound.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        // Drop the cursor the loader is releasing so the adapter stops reading it.
        adapter.changeCursor(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs only after a click set pendingId and both the list and the adapter exist; the
        // favorite state read here may differ from the one drawn when the row was bound.
        if (pendingId != Long.MIN_VALUE && listView != null && adapter != null) {
            final Activity activity = getActivity();

            if (activity != null) {
                // Find the visible row of the recently clicked item
                final int first = listView.getFirstVisiblePosition();
                View itemView = null;
                String code = null;

                // Scans only the rows currently attached to the list, mapping child i to adapter
                // position first + i; if the clicked row has scrolled out of view, nothing is
                // refreshed and pendingId stays set for the next resume.
                for (int i = 0; i < listView.getChildCount(); i++) {
                    final int position = first + i;

                    if (adapter.getItemId(position) == pendingId) {
                        itemView = listView.getChildAt(i);
                        final Cursor cursor = (Cursor)adapter.getItem(position);
                        code = cursor.getString(cursor.getColumnIndex("Code"));
                        break;
                    }
                }

                // A row without a code is left alone, since the favorite lookup is keyed by code.
                if (itemView != null && !StringUtils.isEmpty(code)) {
                    // Refresh the favorite state of that row
                    final Object tag = itemView.getTag();
                    View favoriteButton = null;

                    if (tag != null) {
                        if (tag instanceof CountryViewHolder) {
                            final CountryViewHolder holder = (CountryViewHolder)tag;
                            favoriteButton = holder.favoriteButton;
                        }

                        if (favoriteButton != null) {
                            // pendingId is cleared only after the button was updated, so a lookup
                            // that finds no holder or button is tried again on the next onResume.
                            favoriteButton.setActivated(Favorites.isFavorite(activity, code));
                            pendingId = Long.MIN_VALUE;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Persist the first visible item position.
        outState.putInt("first_visible_position", listView.getFirstVisiblePosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The restored position is applied later by onDataSetChanged, once the adapter has rows to
        // scroll to.
        if (savedInstanceState != null && savedInstanceState.containsKey("first_visible_position")) {
            selectedPosition = savedInstanceState.getInt("first_visible_position");
        }

        // Built here, after onCreateView has set listView; a new adapter is made each time the
        // view is recreated.
        adapter =
                new CountryCursorAdapter(getActivity(), 0, 1, SubtitleVisibility.VISIBLE,
                        SubtitleVisibility.GONE);
        adapter.setOnDataSetChangedListener(this);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);

        // Long.MIN_VALUE means no region was given, so no query is started.
        if (regionId != Long.MIN_VALUE) {
            getLoaderManager().initLoader(1, null, this);
        }
    }
}

/*
 * Lists the countries whose codes are in the saved favorites set, loaded with a CursorLoader from
 * the search provider and shown through a CountryCursorAdapter whose favorite buttons remove rows.
 * The loader is started in onCreate and restarted through reload whenever the "favorites" key of
 * the default shared preferences changes; the preference listener is registered in onAttach and
 * unregistered in onDestroy. canReload is shared with FavoriteRemoveListener and ReenableRunnable
 * so a removal animation can finish before the list is rebuilt. Row clicks reach an
 * ItemClickListener with the id offset removed, and the first visible position is kept across
 * reloads and saved state.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Set;

import in.velvilio.android.factbook.provider.SearchContract;
import in.velvilio.android.factbook.utils.CountryCursorAdapter;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.OnDataSetChangedListener;
import in.velvilio.android.factbook.utils.OnItemClickListener;
import in.velvilio.android.factbook.utils.SubtitleVisibility;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * Lists the favorite entries.
 */
public final class FavoritesListFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        SharedPreferences.OnSharedPreferenceChangeListener, OnItemClickListener, OnDataSetChangedListener
{
    /**
     * Columns requested from the search provider for each favorite row.
     */
    private static final String[] PROJECTION = new String[] { BaseColumns._ID, "Code", "Name", "RegionName", "Flag",
            "Capital", "Population", "Area", "Description", "ResultType" };

    private static final ItemClickListener DEFAULT_CALLBACK = new NoOpItemListener();

    private CountryCursorAdapter adapter;

    /**
     * Never null: setListener maps null to the shared no-op listener.
     */
    private ItemClickListener listener = DEFAULT_CALLBACK;

    /**
     * Position to restore after new data, set from saved state or from the first visible row when
     * favorites change; it is kept after use, so every later data change scrolls back to it.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    private TextView emptyView;

    private View loadingView;

    private AbsListView listView;

    /**
     * Package-private so FavoriteRemoveListener and ReenableRunnable can set it. While it is false,
     * reload() does nothing; a finished load sets it back to true.
     */
    boolean canReload = true;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FavoritesListFragment()
    {
    }

    static FavoritesListFragment newInstance(ItemClickListener listener)
    {
        final FavoritesListFragment instance = new FavoritesListFragment();
        instance.setListener(listener);
        return instance;
    }

    /**
     * Restarts loader 1 so onCreateLoader rereads the favorites set; while canReload is false the
     * call does nothing, and ReenableRunnable calls it again after lifting the block.
     */
    final void reload()
    {
        if (canReload) {
            getLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onDataSetChanged()
    {
        if (selectedPosition != AbsListView.INVALID_POSITION) {
            listView.setSelection(selectedPosition);

            // Focus the child at the saved position so it appears selected.
            final View view = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());

            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * Only view type 0 (a country) passes its id unchanged; every other type subtracts 1000, e.g.
     * id 1005 becomes row 5.
     */
    @Override
    public void onItemClick(int viewType, long id)
    {
        // IDs of non-zero result types are offset by 1000.
        final long rowId = viewType == 0 ? id : id - 1000;
        listener.onItemClick(viewType, rowId);
    }

    final void setListener(ItemClickListener callback)
    {
        if (callback != null) {
            listener = callback;
        } else {
            listener = DEFAULT_CALLBACK;
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Registered here and removed in onDestroy, so favorites changes reach this fragment for
        // its whole life.
        if (activity != null) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The loader starts once per fragment instance rather than each time the view is built.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        Loader loader = null;

        switch (id) {
        case 1:
            // Favorites become a quoted IN list, e.g. {X, Y} gives Code IN ('X','Y'); an empty set
            // uses -1, so the clause reads Code IN ('-1') instead of an empty list.
            final Set<String> favorites = Favorites.getFavorites(getActivity());
            final String condition = favorites.isEmpty() ? "-1" : TextUtils.join("','", favorites);
            final String selection = String.format("%1$s IN ('%2$s')", "Code", condition);
            loader = new CursorLoader(getActivity(), SearchContract.CONTENT_URI, PROJECTION, selection, null,
                    SearchContract.DEFAULT_SORT_ORDER);
            break;
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_search_list_overview, container, false);
        emptyView = rootView.findViewById(android.R.id.empty);
        emptyView.setText(R.string.favorites_nothing);
        // Starts hidden; onLoadFinished shows it only for a result with no rows.
        emptyView.setVisibility(View.GONE);
        loadingView = rootView.findViewById(R.id.loading);

        listView = rootView.findViewById(android.R.id.list);
        adapter =
                new CountryCursorAdapter(getActivity(), 0, 2, SubtitleVisibility.VISIBLE,
                        SubtitleVisibility.VISIBLE);
        adapter.setOnDataSetChangedListener(this);
        adapter.setItemClickListener(this);
        // Favorite button clicks on each row go to a FavoriteRemoveListener bound to this fragment.
        adapter.setFavoriteClickFactory(new FavoriteRemoveFactory(this));
        listView.setAdapter(adapter);
        SystemBarPadding.applyTopAndBottomInset(getActivity(), rootView, listView);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        final Activity activity = getActivity();

        // Unregisters the listener added in onAttach; this is skipped when the activity is already
        // gone.
        if (activity != null) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data)
    {
        final Cursor cursor = (Cursor) data;
        // Any finished load lifts the reload block, whichever click set it.
        canReload = true;

        // An empty result shows the favorites placeholder text; rows hide it again.
        if (cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.changeCursor(cursor);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        adapter.changeCursor(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (listView != null) {
            // Persist the first visible item position.
            outState.putInt("first_visible_position", listView.getFirstVisiblePosition());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Only the favorites key matters; the current scroll position is stored so the reloaded
        // list returns to it through onDataSetChanged.
        if (key.equals("favorites")) {
            if (listView != null) {
                selectedPosition = listView.getFirstVisiblePosition();
            }

            reload();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Applied by onDataSetChanged once the loader delivers rows.
        if (savedInstanceState != null && savedInstanceState.containsKey("first_visible_position")) {
            selectedPosition = savedInstanceState.getInt("first_visible_position");
        }
    }
}

/*
 * Lists every rank from the provider and reports the ID of a tapped row to a SelectionListener.
 * onViewCreated builds the adapter, attaches it and starts loader 1, whose cursor replaces the
 * adapter's data in onLoadFinished. The adapter calls back onItemClick for taps and
 * onDataSetChanged for data changes. The first visible position survives recreation and is applied
 * once after data arrives. After a tap, onResume refreshes the favourite button of the tapped row
 * if that row is still on screen.
 */
package in.velvilio.android.factbook;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import in.velvilio.android.factbook.provider.RanksContract;
import in.velvilio.android.factbook.utils.CountryCursorAdapter;
import in.velvilio.android.factbook.utils.DetailsViewHolder;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.OnDataSetChangedListener;
import in.velvilio.android.factbook.utils.OnItemClickListener;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SubtitleVisibility;
import in.velvilio.android.factbook.utils.SystemBarPadding;

public final class RankListOverviewFragment extends Fragment implements LoaderManager.LoaderCallbacks, OnItemClickListener, OnDataSetChangedListener {
    /**
     * Column sets for the two modes; the detail set adds Description. Both include Code, which
     * onResume reads.
     */
    private static final String[] rankProjection = {
            "_id",
            "Name",
            "Code"
    };
    private static final String[] detailProjection = {
            "_id",
            "Name",
            "Code",
            "Description"
    };
    private static final SelectionListener noOpListener = new NoOpSelectionListener();
    /**
     * Never null, because setSelectionListener maps null to the shared no-op instance. It is not
     * kept in the arguments, so a recreated fragment starts with the no-op listener until one is
     * set again.
     */
    private SelectionListener listener = noOpListener;

    private CountryCursorAdapter adapter;
    private AbsListView listView;
    private View loadingView;
    /**
     * False unless the show_details argument or saved state sets it; it chooses both the loader
     * projection and the subtitle visibility.
     */
    private boolean showDetails;

    // Allows the first visible position to be restored
    // when the view hierarchy is destroyed.
    private int firstVisiblePosition = AdapterView.INVALID_POSITION;

    /**
     * ID of the last tapped row, or Long.MIN_VALUE when no favourite refresh is pending; onResume
     * resets it once the button has been updated.
     */
    private long selectedId = Long.MIN_VALUE;

    /**
     * Use this factory method to create a new instance with a {@link SelectionListener}.
     *
     * @param listener the {@link SelectionListener} to use. A null reference installs a no-op listener.
     * @return A new fragment instance.
     */
    static RankListOverviewFragment newInstance(SelectionListener listener) {
        RankListOverviewFragment fragment = new RankListOverviewFragment();
        fragment.setSelectionListener(listener);

        Bundle args = new Bundle();
        // The factory always requests details; an instance built only through the constructor
        // keeps showDetails false.
        args.putBoolean("show_details", true);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RankListOverviewFragment() {
        // Required empty public constructor
    }

    /**
     * {@inheritDoc}
     *
     * @see in.velvilio.android.factbook.utils.OnDataSetChangedListener#onDataSetChanged()
     */
    @Override
    public final void onDataSetChanged() {
        // Converts the saved adapter position into a child index by subtracting the list's first
        // visible position. Example: a saved 12 while the list reports 10 gives child 2; an index
        // outside the children returns null and is skipped.
        if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
            listView.setSelection(firstVisiblePosition);

            View positionChild = listView.getChildAt(firstVisiblePosition - listView.getFirstVisiblePosition());
            if (positionChild != null) {
                positionChild.requestFocus();
            }
            // Applied once; later data changes keep the user's scroll.
            firstVisiblePosition = AdapterView.INVALID_POSITION;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see OnItemClickListener#onItemClick(int, long)
     */
    @Override
    public final void onItemClick(int viewType, long id) {
        this.selectedId = id;

        // The ID is recorded before the listener runs, so the next onResume can refresh that row's
        // favourite state.
        this.listener.onIdSelected(id);
    }

    /**
     * Sets the {@link in.velvilio.android.factbook.SelectionListener} to use.
     *
     * @param listener the {@link in.velvilio.android.factbook.SelectionListener} to use. Specifying
     *                 null installs a no-op listener.
     */
    public final void setSelectionListener(SelectionListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = noOpListener;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments give the initial mode; onViewCreated may override it from saved state.
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("show_details")) {
                this.showDetails = args.getBoolean("show_details");
            }
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        final Loader loader;
        switch (id) {
            case 1:
                // Loads all ranks with no selection, sorted by CategoryTypeId, using the
                // projection chosen by showDetails.
                loader = new CursorLoader(getActivity(), RanksContract.CONTENT_URI, this.showDetails ? detailProjection : rankProjection, null, null, "CategoryTypeId ASC");
                break;
            default:
                loader = null;
        }
        return loader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank_list_overview, container, false);
        this.loadingView = rootView.findViewById(R.id.loading);
        this.listView = rootView.findViewById(android.R.id.list);

        SystemBarPadding.applyTopAndBottomInset(getActivity(), rootView, this.listView);
        return rootView;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // Change the cursor data
        this.adapter.changeCursor((Cursor) data);
        // Hidden on every load result, including a null cursor.
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Detaches the cursor, so the adapter stops reading from data the loader is releasing.
        this.adapter.changeCursor(null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs only while a tapped ID is pending and both the list and the adapter exist.
        if (this.selectedId != Long.MIN_VALUE) {
            // Try to update the selected rank
            if (this.listView != null && this.adapter != null) {
                Activity activity = getActivity();
                if (activity != null) {
                    final int firstItemPosition = this.listView.getFirstVisiblePosition();

                    // Looking for the visible view
                    View itemView = null;
                    String code = null;
                    // Only visible children are searched, and the child index plus the first
                    // visible position gives the adapter position. Example: a first visible
                    // position of 5 with 4 children checks positions 5 to 8.
                    for (int index = 0, length = this.listView.getChildCount(); index < length; index++) {
                        final int position = firstItemPosition + index;
                        if (this.adapter.getItemId(position) == this.selectedId) {
                            // Found the selected view
                            itemView = this.listView.getChildAt(index);

                            Cursor cursor = (Cursor) this.adapter.getItem(position);

                            // Code is read from the item returned for that position as a Cursor;
                            // both projections include the column.
                            code = cursor.getString(cursor.getColumnIndex("Code"));
                            break;
                        }
                    }

                    // A row scrolled off screen or an empty code leaves selectedId set, so a later
                    // onResume tries again.
                    if (itemView != null && !StringUtils.isEmpty(code)) {

                        // Detect which type of holder is used by the views
                        // Holder must have access to the favorites button
                        Object tag = itemView.getTag();
                        final View favoriteButton;
                        if (tag != null) {
                            // Only a DetailsViewHolder exposes the favourites button; any other
                            // tag leaves the row unchanged.
                            if (tag instanceof DetailsViewHolder) {
                                DetailsViewHolder holder = (DetailsViewHolder) tag;
                                favoriteButton = holder.favoritesButton;
                            } else {
                                favoriteButton = null;
                            }

                            if (favoriteButton != null) {
                                // The activated state shows whether the code is currently a
                                // favourite; selectedId is reset only after this update.
                                favoriteButton.setActivated(Favorites.isFavorite(activity, code));
                                this.selectedId = Long.MIN_VALUE;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Also kept in the field, so that if the view is rebuilt without a saved bundle,
        // onDataSetChanged can still restore the position.
        this.firstVisiblePosition = this.listView.getFirstVisiblePosition();
        outState.putInt("first_visible_position", this.firstVisiblePosition);
        // show_details is saved too, because onViewCreated reads it back before building the
        // adapter.
        outState.putBoolean("show_details", this.showDetails);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored before the adapter is built, because showDetails decides the subtitle
        // visibility passed to it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("show_details")) {
                this.showDetails = savedInstanceState.getBoolean("show_details");
            }

            if (savedInstanceState.containsKey("first_visible_position")) {
                this.firstVisiblePosition = savedInstanceState.getInt("first_visible_position");
            }
        }

        this.adapter = new CountryCursorAdapter(this.getActivity(), 1, 1, this.showDetails ? SubtitleVisibility.VISIBLE : SubtitleVisibility.GONE, SubtitleVisibility.GONE);
        // Registered before setAdapter and initLoader, so the first data change can apply the
        // saved position.
        this.adapter.setOnDataSetChangedListener(this);
        this.adapter.setItemClickListener(this);
        this.listView.setAdapter(this.adapter);
        // initLoader reuses a retained loader with ID 1 if one exists and delivers its data to the
        // new adapter.
        getLoaderManager().initLoader(1, null, this);
    }
}

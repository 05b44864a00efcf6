/*
 * Shows one rank as a list of country rows, loaded in two steps from the content provider.
 * onCreateView starts the ranks loader. When that loader returns the rank's description and units,
 * onLoadFinished fills the header views and restarts the rank-rows loader, which filters by rank
 * and, unless regionId still has its default value, by region too. Row cursors go into the adapter
 * built in onCreate, or the empty adapter is shown when no rows match, and row clicks reach the
 * listener through RankIdListenerForwarder. A fixed scroll header mirrors the units header once
 * the first list item has scrolled off, and the first visible position is restored after
 * recreation.
 */
package in.velvilio.android.factbook;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.provider.RankRowsContract;
import in.velvilio.android.factbook.provider.RanksContract;
import in.velvilio.android.factbook.utils.ConfigurableCursorAdapter;
import in.velvilio.android.factbook.utils.EmptyRankAdapter;
import in.velvilio.android.factbook.utils.NumericRowHolder;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SystemBarPadding;

public final class RankContentFragment extends ListFragment implements LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener {
    private static final String TAG = "RankContentFragment";
    /**
     * Argument keys written by the newInstance factories and read back in onCreate.
     */
    private static final String ARG_ITEM_ID = "item_id";
    private static final String ARG_REGION_ID = "region_id";
    /**
     * Bundle key for the first visible list position; it is written in onSaveInstanceState and
     * read when the first row cursor arrives.
     */
    private static final String KEY_SCROLL_POSITION = "scroll_pos";
    /**
     * Columns of the single rank record; onLoadFinished reads Units and Description by name, so
     * both must stay in this list.
     */
    private static final String[] rankProjection = {
            "_id",
            "Description",
            "Units"
    };
    /**
     * Columns queried from the rank rows provider; they must cover every name in rowColumns, plus
     * CountryId, which is set as the builder's idColumn.
     */
    private static final String[] rankRowProjection = {
            "_id",
            "SortOrder",
            "CountryName",
            "CountryId",
            "Value",
            "EstimateDate"
    };
    private static final String idSelection = String.format("%s = ?", "_id");
    private static final String rankIdSelection = String.format("%s = ?", "RankId");
    /**
     * The placeholders are bound in order, rank ID first and region ID second, to match the
     * criteria array built in onCreateLoader.
     */
    private static final String rankRegionSelection = String.format("%s = ? AND %s = ?", "RankId", "RegionId");
    /**
     * One shared instance serves as the fallback for every fragment, so setListener never leaves
     * the field null.
     */
    private static final IdSelectionListener noOpListener = new NoOpIdListener();
    /**
     * Paired index by index with rowViewIds: SortOrder fills R.id.rank, CountryName fills
     * R.id.country, Value fills R.id.value and EstimateDate fills R.id.date. Both arrays must keep
     * the same length and order.
     */
    private final String[] rowColumns = {
            "SortOrder",
            "CountryName",
            "Value",
            "EstimateDate"
    };
    private final int[] rowViewIds = {
            R.id.rank,
            R.id.country,
            R.id.value,
            R.id.date
    };
    /**
     * Package-visible so that RankIdListenerForwarder can read it on each click; setListener keeps
     * it non-null.
     */
    IdSelectionListener listener = noOpListener;
    ListView listView;
    /**
     * Stays Long.MIN_VALUE when the arguments carry no item_id.
     */
    private long rankId = Long.MIN_VALUE;
    /**
     * Default region value. onCreateLoader treats 12 as no region given and queries by rank alone,
     * so the one-argument factory, which stores no region, gets the rank-only query.
     */
    private long regionId = 12L;
    private String rankDescription = "";
    private String rankUnits = "";
    private ListAdapter emptyAdapter;
    private TextView rankDescriptionView;
    private TextView unitsView;
    private TextView headerUnitsView;
    private ConfigurableCursorAdapter rowAdapter;
    private View loadingView;
    private View scrollHeader;
    /**
     * Instance state from onCreate, kept until the first row load so that the scroll position can
     * be restored once the adapter is set.
     */
    private Bundle savedState;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param rankId   the ID of the rank to show.
     * @param regionId the ID of the region.
     * @return A fragment instance that shows the specified rank.
     */
    static RankContentFragment newInstance(long rankId, long regionId, IdSelectionListener listener) {
        // The listener is set on the instance, not stored in the arguments, so a fragment the
        // system recreates starts with the no-op listener until setListener is called again.
        RankContentFragment fragment = new RankContentFragment();
        fragment.setListener(listener);

        Bundle args = new Bundle();
        args.putLong(ARG_ITEM_ID, rankId);
        args.putLong(ARG_REGION_ID, regionId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param rankId   the ID of the rank to show.
     * @return A fragment instance that shows the specified rank.
     */
    static RankContentFragment newInstance(long rankId, IdSelectionListener listener) {
        // Stores no region ID, so regionId keeps its default and the rows are filtered by rank
        // only.
        RankContentFragment fragment = new RankContentFragment();
        fragment.setListener(listener);

        Bundle args = new Bundle();
        args.putLong(ARG_ITEM_ID, rankId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RankContentFragment() {

    }

    // Forces the scroll header state for the given first visible item.
    static void refreshHeaderVisibility(RankContentFragment fragment, int firstVisibleItem) {
        // Passes force=true so that setVisibility runs even when the header already has the target
        // visibility.
        fragment.setHeaderVisible(firstVisibleItem, true);
    }

    /**
     * Null is mapped to the shared no-op listener, so callers of listener never see null.
     */
    public final void setListener(IdSelectionListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = noOpListener;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Held because the scroll position is restored only when the row cursor first arrives,
        // well after onCreate.
        this.savedState = savedInstanceState;

        Bundle args = this.getArguments();
        if (args == null) {
            Log.e(TAG, "Fragment has no arguments.");
            return;
        }

        if (args.containsKey(ARG_ITEM_ID)) {
            this.rankId = args.getLong(ARG_ITEM_ID);
        }

        if (args.containsKey(ARG_REGION_ID)) {
            this.regionId = args.getLong(ARG_REGION_ID);
        }

        // Initialize the adapters
        this.emptyAdapter = new EmptyRankAdapter(getActivity());

        // Rows bind rowColumns to rowViewIds. The builder fields below must be set before build,
        // which creates a RankRowAdapter that also adds bottom padding under the last row.
        final RankRowAdapterBuilder builder = new RankRowAdapterBuilder(getActivity(), rowColumns, rowViewIds);
        builder.showPosition = true;
        Preconditions.checkArgument(!StringUtils.isEmpty("CountryId"), "idColumn value cannot be null or empty");
        builder.idColumn = "CountryId";
        Preconditions.checkElementIndex(R.id.rank_row_item_container, Integer.MAX_VALUE,
                "listenerContainerId value must be greater or equals zero");
        builder.listenerContainerId = R.id.rank_row_item_container;
        builder.holderFactory = NumericRowHolder.createFactory();
        Preconditions.checkElementIndex(R.drawable.country_category_background, Integer.MAX_VALUE,
                "background value must be greater or equals zero");
        builder.background = R.drawable.country_category_background;
        Preconditions.checkElementIndex(R.drawable.country_category_last_background, Integer.MAX_VALUE,
                "backgroundLast value must be greater or equals zero");
        builder.backgroundLast = R.drawable.country_category_last_background;
        this.rowAdapter = builder.build();
        // Row clicks go through the forwarder, so they reach whichever listener is current at
        // click time.
        this.rowAdapter.setOnRowClickListener(new RankIdListenerForwarder(this));
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        final Loader loader;
        switch (id) {
            case R.id.loader_rank_content_fragment_rank_rows:
                // With regionId still at 12, rows are filtered by RankId alone; any other value
                // adds RegionId. Example: rankId 7 and regionId 3 give the selection args {"7",
                // "3"} for "RankId = ? AND RegionId = ?".
                if (this.regionId == 12) {
                    // No region ID has been passed in
                    String[] criteria = {String.valueOf(this.rankId)};
                    loader = new CursorLoader(getActivity(), RankRowsContract.CONTENT_URI, rankRowProjection, rankIdSelection, criteria, "SortOrder ASC");
                } else {
                    // Filter by both rank and region IDs
                    String[] criteria = {String.valueOf(this.rankId), String.valueOf(this.regionId)};
                    loader = new CursorLoader(getActivity(), RankRowsContract.CONTENT_URI, rankRowProjection, rankRegionSelection, criteria, "SortOrder ASC");
                }
                break;
            case R.id.loader_rank_content_fragment_ranks:
                String[] criteria = {String.valueOf(this.rankId)};
                // Queries the rank record by _id; onLoadFinished reads only its first row.
                loader = new CursorLoader(getActivity(), RanksContract.CONTENT_URI, rankProjection, idSelection, criteria, "CategoryTypeId ASC");
                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
                loader = null;
        }
        return loader;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the rank detail layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_rank_content, container, false);

        this.loadingView = rootView.findViewById(R.id.loading);
        this.scrollHeader = rootView.findViewById(R.id.scroll_header);
        // Hidden until onScroll sees the list scrolled past its first item.
        this.scrollHeader.setVisibility(View.GONE);

        this.listView = rootView.findViewById(android.R.id.list);

        SystemBarPadding.applyBottomInset(getActivity(), this.listView);

        // Bottom padding is set in #onLoadFinished

        // Create list item layout parameters
        final ViewGroup.LayoutParams listParams = this.listView.getLayoutParams();
        // ListView children take AbsListView.LayoutParams; these copy the list's own width and
        // height for both header views.
        final AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(listParams.width, listParams.height);

        final View headerView = inflater.inflate(R.layout.list_header_rank_row_tworow, container, false);
        headerView.setLayoutParams(itemParams);

        this.unitsView = headerView.findViewById(R.id.header_units);
        // Two units views are kept, one in the list header that scrolls away and one in the fixed
        // scroll header, and both get the same text.
        this.headerUnitsView = this.scrollHeader.findViewById(R.id.header_units);

        final View descriptionView = inflater.inflate(R.layout.list_description_rank_row, container, false);
        descriptionView.setLayoutParams(itemParams);
        this.rankDescriptionView = descriptionView.findViewById(R.id.rank_description);

        // Added in this order, the description is list position 0 and the units header is position
        // 1; the firstVisibleItem > 0 test in setHeaderVisible depends on this.
        this.listView.addHeaderView(this.rankDescriptionView);
        this.listView.addHeaderView(headerView);

        this.listView.setOnScrollListener(this);

        // Prepare the loader
        getLoaderManager().initLoader(R.id.loader_rank_content_fragment_ranks, null, this);

        return rootView;
    }

    @Override
    public final void onLoadFinished(final Loader loader, Object result) {
        // Both loaders deliver Cursors; the raw LoaderCallbacks type makes this cast necessary.
        Cursor data = (Cursor) result;

        final int id = loader.getId();
        switch (id) {
            case R.id.loader_rank_content_fragment_rank_rows:

                if (data == null) {
                    Log.w(TAG, "Failed to load rank rows");

                } else {

                    this.rowAdapter.changeCursor(data);

                    // A null adapter marks the first row load since this view was created, so the
                    // restore and the loading-view hide run once per view.
                    if (this.listView.getAdapter() == null) {
                        // First load - restore the saved scroll position
                        if (this.savedState != null) {
                            // getInt returns 0 when the key is missing, which scrolls to the top.
                            final int position = this.savedState.getInt(KEY_SCROLL_POSITION);
                            // Both tasks are posted, so they run after this callback returns and
                            // after the adapter set below is in place. The header task forces the
                            // scroll header to match the restored position.
                            this.listView.post(new ScrollToPositionTask(this, position));
                            this.listView.post(new RefreshHeaderTask(this, position));
                        }

                        // Swap in the real adapter
                        setListAdapter(this.rowAdapter);
                        // The loading view is hidden on the first non-null row load, even when
                        // that load returned no rows.
                        this.loadingView.setVisibility(View.GONE);
                    }

                    // With rows, the list keeps its top and side padding and gets the
                    // rank_row_list_vertical_padding dimension at the bottom. With no rows it
                    // shows the empty adapter and zero bottom padding. Either rect is handed to
                    // SystemBarPadding.applyRectInset with the activity.
                    if (data.getCount() > 0) {
                        // Swap in the real adapter
                        setListAdapter(this.rowAdapter);

                        // Full padding
                        final Resources res = this.getResources();
                        final float padding = res.getDimension(R.dimen.rank_row_list_vertical_padding);

                        final Rect listInsets = new Rect();
                        listInsets.top = listView.getPaddingTop();
                        // getDimension returns pixels as a float, and the cast truncates, so 15.75
                        // becomes 15.
                        listInsets.bottom = (int) padding;
                        listInsets.left = listView.getPaddingLeft();
                        listInsets.right = listView.getPaddingRight();
                        SystemBarPadding.applyRectInset(getActivity(), listView, listInsets);
                    } else {
                        // Show the empty adapter
                        setListAdapter(this.emptyAdapter);

                        // Zero padding
                        final Rect listInsets = new Rect();
                        listInsets.top = listView.getPaddingTop();
                        listInsets.bottom = 0;
                        listInsets.left = listView.getPaddingLeft();
                        listInsets.right = listView.getPaddingRight();
                        SystemBarPadding.applyRectInset(getActivity(), listView, listInsets);
                    }
                }
                break;
            case R.id.loader_rank_content_fragment_ranks:

                // Move to the first and only item if there are any
                if (data != null && data.moveToFirst()) {
                    // Returned rank data
                    final int unitsColumn = data.getColumnIndex("Units");
                    // getColumnIndex returns -1 for an absent column; both Units and Description
                    // are in rankProjection.
                    this.rankUnits = data.getString(unitsColumn);

                    final int descriptionColumn = data.getColumnIndex("Description");
                    this.rankDescription = data.getString(descriptionColumn);

                    this.rankDescriptionView.setText(this.rankDescription);
                    this.unitsView.setText(this.rankUnits);
                    // The fixed scroll header gets the same units text as the list header, so the
                    // two match when they swap visibility.
                    this.headerUnitsView.setText(this.rankUnits);

                    // restartLoader rather than initLoader, so each rank result starts a fresh row
                    // query with the current rank and region IDs; rows are only queried after the
                    // rank record has loaded.
                    getLoaderManager().restartLoader(R.id.loader_rank_content_fragment_rank_rows, null, this);
                } else {
                    // Error if there is no such rank
                    Log.w(TAG, "Failed to load rank " + this.rankId);

                }
                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
        }
    }

    /**
     * Handles a request to completely reset the contents of the loader.
     *
     * @param loader The loader that is being reset.
     */

    @Override
    public final void onLoaderReset(Loader loader) {
        final int id = loader.getId();
        switch (id) {
            case R.id.loader_rank_content_fragment_rank_rows:
                // rowAdapter is null when onCreate returned early because there were no arguments.
                if (this.rowAdapter != null) {
                    this.rowAdapter.changeCursor(null);
                }
                break;
            // Nothing to release: the rank cursor's values were copied into fields and views, and
            // no adapter holds that cursor.
            case R.id.loader_rank_content_fragment_ranks:

                break;
            default:
                Log.w(TAG, "Unknown loader ID " + id);
        }
    }

    /**
     * Saves the first visible list position.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved position counts the two header views, just as setSelection does when
        // ScrollToPositionTask restores it.
        outState.putInt(KEY_SCROLL_POSITION, this.listView.getFirstVisiblePosition());
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) { // Do nothing
    }

    /**
     * {@inheritDoc}
     *
     * @see AbsListView.OnScrollListener#onScroll(AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes force=false, so setVisibility is called only when the state changes, since
        // onScroll fires on every scroll step.
        setHeaderVisible(firstVisibleItem, false);
    }

    /**
     * Shows the scroll header once position 0, the description, is off the top, and hides it
     * otherwise. Example: a firstVisibleItem of 0 hides it and 1 shows it.
     */
    private void setHeaderVisible(int firstVisibleItem, boolean force) {
        if (firstVisibleItem > 0) {
            if (this.scrollHeader.getVisibility() != View.VISIBLE || force) {
                this.scrollHeader.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.scrollHeader.getVisibility() != View.GONE || force) {
                this.scrollHeader.setVisibility(View.GONE);
            }
        }
    }
}

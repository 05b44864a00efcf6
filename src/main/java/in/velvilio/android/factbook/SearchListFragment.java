package in.velvilio.android.factbook;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import in.velvilio.android.factbook.provider.SearchContract;
import in.velvilio.android.factbook.utils.CountryCursorAdapter;
import in.velvilio.android.factbook.utils.CountryViewHolder;
import in.velvilio.android.factbook.utils.DetailsViewHolder;
import in.velvilio.android.factbook.utils.Favorites;
import in.velvilio.android.factbook.utils.OnDataSetChangedListener;
import in.velvilio.android.factbook.utils.OnItemClickListener;
import in.velvilio.android.factbook.utils.StringUtils;
import in.velvilio.android.factbook.utils.SubtitleVisibility;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * A fragment used to perform search queries and show their results.
 *
 */
public final class SearchListFragment
        extends Fragment
        implements LoaderManager.LoaderCallbacks,
                   OnItemClickListener,
                   OnDataSetChangedListener {

    /** The logging tag used by this class. */
    private static final String LOG_TAG = "SearchListFragment";

    /** The key for the fragment arguments containing the search query. */
    private static final String ARG_QUERY = "query";


    /**
     * Column order matters only by name; CountryCursorAdapter and onResume read columns such as
     * "Code" by name.
     */
    private static final String[] PROJECTION =
            new String[] {
                    "_id",
                    "Code",
                    "Name",
                    "RegionName",
                    "Flag",
                    "Capital",
                    "Population",
                    "Area",
                    "Description",
                    "ResultType"
            };


    /**
     * Both placeholders take the same pattern, so a row matches when either its name or its
     * capital contains the query.
     */
    private static final String SELECTION =
            String.format("%s LIKE ? OR %s LIKE ?",
                    "Name",
                    "Capital");


    /**
     * Shared stateless listener, so a missing listener never needs a null check at call sites.
     */
    private static final OnItemIdListener NO_OP_LISTENER = new NoOpItemIdListener();

    private CountryCursorAdapter adapter;

    private AbsListView listView;

    private View loadingView;

    private TextView emptyView;

    private String query;

    /**
     * INVALID_POSITION means no scroll position was saved, so onDataSetChanged leaves the list
     * where it is.
     */
    private int scrollPosition = ListView.INVALID_POSITION;

    /**
     * Long.MIN_VALUE marks that no click is waiting to be re-checked in onResume.
     */
    private long pendingItemId = Long.MIN_VALUE;

    private OnItemIdListener listener = NO_OP_LISTENER;


    /**
     * Creates a new instance of the {@link SearchListFragment} class.
     *
     * @param query    The search query to perform.
     * @param listener The listener to use to raise item click events.
     *
     * @return The new instance of the {@link SearchListFragment} class.
     */
    static SearchListFragment newInstance(final String query,
                                          final OnItemIdListener listener) {

        // Create the fragment.
        final SearchListFragment result = new SearchListFragment();

        // Set the query as a fragment argument.
        final Bundle args = new Bundle();
        // The query travels in the arguments so it survives the fragment being recreated; the
        // listener does not and must be set again.
        args.putString(ARG_QUERY, query);
        result.setArguments(args);

        // Store the item listener.
        result.setListener(listener);

        // Return the instance.
        return result;
    }

    /** Called when the data of the adapter has changed. */
    @Override
    public final void onDataSetChanged() {
        // If there is a saved scroll position, restore it.
        if (this.scrollPosition != ListView.INVALID_POSITION) {
            this.listView.setSelection(this.scrollPosition);

            // Restore the focus too.
            View view = this.listView.getChildAt(
                    this.scrollPosition - this.listView.getFirstVisiblePosition());
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * Called when an item in the list is clicked.
     *
     * @param viewType The result type: 0 for a country, 1 for a rank.
     * @param id       The row ID of the item that was clicked.
     */
    @Override
    public final void onItemClick(final int viewType, final long id) {
        // Store the raw adapter ID, because onResume compares it with adapter.getItemId, which
        // returns unoffset IDs.
        this.pendingItemId = id;

        // Offset the ID of every result but a country before calling the
        // listener.
        long offsetId = id;
        // A country passes its ID unchanged; for example, a rank with ID 1005 reaches the
        // listener as 5.
        if (viewType != 0) {
            offsetId -= 1000L;
        }

        this.listener.onItemClick(viewType, offsetId);
    }

    /**
     * Sets the item click listener.
     *
     * @param listener The listener to set.
     */
    public final void setListener(
            final OnItemIdListener listener) {
        // A null listener falls back to the no-op listener, so onItemClick can always call
        // through.
        if (listener != null) {
            // Set the listener.
            this.listener = listener;
        } else {
            // No listener was attached.
            this.listener = NO_OP_LISTENER;
        }
    }

    /**
     * Called when the fragment is first created.
     *
     * @param savedInstanceState Any previously saved instance state.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse the arguments passed to the fragment.
        final Bundle args = getArguments();

        if (args == null) {
            // If no arguments were passed, log an error. This is either caused
            // by invalid UI flow, or a programming error.
            Log.e(LOG_TAG, "Fragment has no arguments");
        } else {
            // Set the class members from the fragment arguments.
            if (args.containsKey(ARG_QUERY)) {
                this.query = args.getString(ARG_QUERY);
            }

            // Built only when arguments exist; without them the adapter stays null and no loader
            // is started.
            this.adapter = new CountryCursorAdapter(
                    getActivity(),
                    0,
                    2,
                    SubtitleVisibility.VISIBLE,
                    SubtitleVisibility.VISIBLE);
            this.adapter.setOnDataSetChangedListener(this);
            this.adapter.setItemClickListener(this);

            // Prepare the search loader. Either re-connect with an existing
            // one, or start a new one.
            getLoaderManager().initLoader(1, null, this);
        }
     }

    /**
     * Creates a new instance of the loader requested.
     *
     * @param id   The ID of the loader to create.
     * @param args Any loader arguments.
     *
     * @return The newly created loader.
     */
    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        Loader loader = null;

        final Context context = getActivity();

        switch (id) {
            default:
                break;

            // The search loader.
            case 1:
                // The query is wrapped in wildcards for a substring match: "ran" becomes "%ran%",
                // which matches "France".
                final String[] arguments = new String[] {
                        "%" + query + "%",
                        "%" + query + "%"
                };
                loader = new CursorLoader(
                        context,
                        SearchContract.CONTENT_URI,
                        PROJECTION,
                        SELECTION,
                        arguments,
                        SearchContract.DEFAULT_SORT_ORDER);
                break;
        }

        // Return the newly-created loader instance.
        return loader;
    }

    /**
     * Creates and returns the view for this fragment.
     *
     * @param inflater           The inflater to use.
     * @param container          The view group containing this fragment.
     * @param savedInstanceState Any saved instance state.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        // Inflate the view for this fragment.
        final View rootView = inflater.inflate(
                R.layout.fragment_search_list_overview,
                container,
                false);

        this.emptyView = rootView.findViewById(android.R.id.empty);
        // Hidden until a load finishes with zero rows.
        this.emptyView.setVisibility(View.GONE);
        // Set the message shown when nothing is found.
        String message =
                String.format(getResources().getString(R.string.search_nothing), this.query);
        this.emptyView.setText(message);

        this.loadingView = rootView.findViewById(R.id.loading);

        // Hook up the adapter to the list.
        this.listView = rootView.findViewById(android.R.id.list);
        this.listView.setAdapter(this.adapter);

        // Make room for the system bars.
        SystemBarPadding.applyTopAndBottomInset(getActivity(), rootView, this.listView);

        // Return the inflated view.
        return rootView;
    }

    /**
     * Called when a loader has finished loading data.
     *
     * @param loader The loader which finished.
     * @param result The cursor containing the loaded data.
     */
    @Override
    public final void onLoadFinished(final Loader loader, final Object result) {

        final Cursor loadResult = (Cursor) result;
        // The empty view is only ever shown here, never hidden again.
        if (loadResult.getCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        }

        // When data loading has completed, attach the cursor to the adapter.
        this.adapter.changeCursor(loadResult);

        // Hide the loading view.
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Called when a previously created loader is being reset, making its data
     * unavailable.
     *
     * @param loader The loader being reset.
     */
    @Override
    public final void onLoaderReset(final Loader loader) {
        // Detach the cursor from the adapter.
        this.adapter.changeCursor(null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Run only after an item click, and only once the view and adapter exist.
        if (this.pendingItemId != Long.MIN_VALUE && this.listView != null && this.adapter != null) {
            // Re-set the activated state of the favorite button of the last
            // clicked item, in case its favorite status changed meanwhile.
            Activity activity = getActivity();
            if (activity != null) {
                View itemView = null;
                String code = null;

                // position tracks the adapter position of child i; with the first visible row at
                // 10, child 0 is row 10.
                int position = this.listView.getFirstVisiblePosition();
                for (int i = 0; i < this.listView.getChildCount(); i++, position++) {
                    long id = this.adapter.getItemId(position);
                    if (id == this.pendingItemId) {
                        itemView = this.listView.getChildAt(i);
                        Cursor cursor = (Cursor)this.adapter.getItem(position);
                        code = cursor.getString(cursor.getColumnIndex("Code"));
                        break;
                    }
                }

                // Skip rows with no country code, since favorites are looked up by code.
                if (itemView != null && !StringUtils.isNullOrEmpty(code)) {
                    final Object tag = itemView.getTag();
                    View favoriteButton = null;
                    if (tag != null) {
                        if (tag instanceof CountryViewHolder) {
                            favoriteButton = ((CountryViewHolder)tag).favoriteButton;
                        } else if (tag instanceof DetailsViewHolder) {
                            favoriteButton = ((DetailsViewHolder)tag).favoritesButton;
                        }

                        if (favoriteButton != null) {
                            favoriteButton.setActivated(Favorites.isFavorite(activity, code));
                            // Cleared only after a button is updated; otherwise the click stays
                            // pending for the next resume.
                            this.pendingItemId = Long.MIN_VALUE;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.listView != null) {
            // This key must match the one read in onViewCreated.
            outState.putInt("first_visible_position", this.listView.getFirstVisiblePosition());
        }
    }

    @Override
    public final void onViewCreated(final View view,
                                    final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("first_visible_position")) {
            // The restored position is applied later, when onDataSetChanged runs.
            this.scrollPosition =
                    savedInstanceState.getInt("first_visible_position");
        }
    }

}

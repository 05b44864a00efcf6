package in.velvilio.android.factbook;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

import in.velvilio.android.factbook.provider.CategoriesContract;
import in.velvilio.android.factbook.provider.SectionsWithCountriesContract;
import in.velvilio.android.factbook.utils.SystemBarPadding;

/**
 * A subclass of {@link ListFragment} used to display the content of a
 * particular section.
 *
 */
public final class SectionContentFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks {

    /** The projection to be used when querying section data. */
    private static final String[] SECTION_PROJECTION = new String[]{
            "_id",
            "CountryId",
            "CountryName"
    };

    /** The projection to be used when querying category data. */
    private static final String[] CATEGORY_PROJECTION = new String[]{
            "_id",
            "Name",
            "Data"
    };

    /**
     * Matches one row by its own ID, yielding at most one section.
     */
    private static final String SELECT_BY_ID =
            String.format("%s = ?", "_id");

    /**
     * Matches the sections that belong to one country.
     */
    private static final String SELECT_BY_COUNTRY =
            String.format("%s = ?", "CountryId");

    /** The selection statement for a list of section categories. */
    private static final String SELECT_BY_SECTION =
            String.format("%s = ?", "SectionId");

    /** The columns bound to the views of each category. */
    private static final String[] CATEGORY_FROM_COLUMNS =
            new String[] {
                    "Name",
                    "Data"
            };

    /** The IDs of the views the category columns are bound to. */
    private static final int[] CATEGORY_TO_VIEW_IDS = new int[] {
            android.R.id.text1,
            android.R.id.text2
    };

    /** The adapter used by this fragment. */
    private SimpleCursorAdapter adapter;

    /** The ID of the loader for country content. */
    private int countryLoaderId;

    /** The ID of the loader for the categories of the section. */
    private int categoryLoaderId;

    /** The view containing the list of country data. */
    private AbsListView listView;

    /** The ID of the loader for country section data. */
    private int sectionLoaderId;

    /** The ID of the section to be shown. */
    private long sectionId = Long.MIN_VALUE;

    /** The ID of the country to be shown. */
    private long countryId = Long.MIN_VALUE;

    /** The current index of the item in the list which is visible. */
    private int scrollPosition;

    /** The loading view shown when there is no data yet. */
    private View loadingView;


    /**
     * Section and country arguments are exclusive; if both are present, onCreate uses the section.
     */
    static SectionContentFragment newSectionInstance(final long sectionId) {
        // Create the fragment.
        final SectionContentFragment result = new SectionContentFragment();

        // Set the section ID as a fragment argument.
        final Bundle args = new Bundle();
        args.putLong("section_id", sectionId);
        result.setArguments(args);

        // Return the instance.
        return result;
    }


    /**
     * The suffixes 1, 2 and 3 keep the loaders apart: section 7 gives 701 for the section and 703
     * for its categories, and country 7 gives 702.
     */
    private void computeLoaderIds() {
        sectionLoaderId = (int)sectionId * 100 + 1;
        categoryLoaderId = (int)sectionId * 100 + 3;
    }


   static SectionContentFragment newCountryInstance(final long countryId) {
        // Create the fragment.
        final SectionContentFragment result = new SectionContentFragment();

        // Set the country ID as a fragment argument.
        final Bundle args = new Bundle();
        args.putLong("country_id", countryId);
        result.setArguments(args);

        // Return the instance.
        return result;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse the arguments passed to the fragment.
        final Bundle args = getArguments();

        // With no arguments, both IDs remain Long.MIN_VALUE and onViewCreated starts no loader.
        if (args == null) {
            // If no arguments were passed, log an error. This is either caused
            // by invalid UI flow, or a programming error.
            Log.e("SectionContentFragment", "Fragment has no arguments");
        } else {
            // Set the section ID, if it was passed in.
            if (args.containsKey("section_id")) {
                sectionId = args.getLong("section_id");
                computeLoaderIds();
            } else {
                // The country path leaves sectionId unresolved until the first matching row is
                // loaded.
                if (args.containsKey("country_id")) {
                    countryId = args.getLong("country_id");
                    countryLoaderId = (int)countryId * 100 + 2;
                }
            }
        }
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        Loader loader;
        // The section check comes first, so a section loader ID always takes precedence when IDs
        // coincide.
        if (id == sectionLoaderId) {
            final String section = String.valueOf(sectionId);
            final String[] arguments = new String[] {section};
            loader = new CursorLoader(getActivity(),
                    SectionsWithCountriesContract.CONTENT_URI,
                    SECTION_PROJECTION,
                    SELECT_BY_ID,
                    arguments,
                    "_id ASC");
        } else if (id == countryLoaderId) {
            final String country = String.valueOf(countryId);
            final String[] arguments = new String[] {country};
            // LIMIT 1 is appended to the sort order so only the country's lowest-ID section is
            // returned.
            loader = new CursorLoader(getActivity(),
                    SectionsWithCountriesContract.CONTENT_URI,
                    SECTION_PROJECTION,
                    SELECT_BY_COUNTRY,
                    arguments,
                    "_id ASC LIMIT 1");
        } else if (id == categoryLoaderId) {
            final String section = String.valueOf(sectionId);
            final String[] arguments = new String[] {section};
            loader =  new CursorLoader(getActivity(),
                    CategoriesContract.CONTENT_URI,
                    CATEGORY_PROJECTION,
                    SELECT_BY_SECTION,
                    arguments,
                    "_id ASC");
        } else {
            Log.w("SectionContentFragment", "Invalid loader ID was passed in " + id);
            loader = null;
        }

        return loader;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_section_content, container, false);

        this.loadingView = rootView.findViewById(R.id.loading);

        this.listView = rootView.findViewById(android.R.id.list);

        // Make room at the bottom of the screen for the system bar.
        SystemBarPadding.applyBottomInset(getActivity(), this.listView);

        return rootView;
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        Cursor cursor = (Cursor)data;

        final int id = loader.getId();
        // The section and country results are handled alike; both yield one row carrying the
        // country name.
        if (id == sectionLoaderId || id == countryLoaderId) {

            if (cursor != null && cursor.moveToFirst()) {
                // Create the adapter with the name of the country.
                final int nameIndex = cursor.getColumnIndex("CountryName");
                final String countryName = cursor.getString(nameIndex);
                // A new adapter is created on every such result, so the category cursor must be
                // attached after this.
                this.adapter = new CategoryAdapter(getActivity(),
                        CATEGORY_FROM_COLUMNS,
                        CATEGORY_TO_VIEW_IDS,
                        countryName);
                setListAdapter(this.adapter);

                // Cache the ID of the section to load.
                if (sectionId == Long.MIN_VALUE) {
                    final int sectionIdIndex = cursor.getColumnIndex("_id");
                    sectionId = cursor.getLong(sectionIdIndex);

                    // Compute the loader IDs based on the ID of the section to
                    // fetch.
                    computeLoaderIds();
                }

                // Load the list of section categories.
                getLoaderManager().restartLoader(categoryLoaderId, null, this);
            } else {
                Log.w("SectionContentFragment", "Failed to load section " + sectionId);
            }
        } else if (id == categoryLoaderId) {

            // Make sure the first Item exists.
            if (cursor != null && cursor.moveToFirst()) {
                // If the data returned successfully, update the adapter.
                adapter.changeCursor(cursor);

                // Now that we have rows that might be visible, hide the main
                // loading UI.
                this.loadingView.setVisibility(View.GONE);

                // If there is a saved scroll position, restore it.
                if (this.scrollPosition != AbsListView.INVALID_POSITION) {
                    this.listView.setSelection(this.scrollPosition);

                    // Restore the focus too.
                    View view = this.listView.getChildAt(
                            this.scrollPosition - this.listView.getFirstVisiblePosition());
                    if (view != null) {
                        view.requestFocus();
                    }
                }
            } else {
                Log.w("SectionContentFragment", "Failed to load categories for section " + sectionId);
            }
        } else {
            Log.w("SectionContentFragment", "Invalid loader ID was passed in " + id);
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Detach the cursor from the adapter, if a section row ever created one.
        if (this.adapter != null) {
            this.adapter.changeCursor(null);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.listView != null) {
            // The position is also kept in the field so a later category load in this instance can
            // restore it.
            this.scrollPosition = this.listView.getFirstVisiblePosition();
            outState.putInt("first_visible_position", this.scrollPosition);
        }
    }

    @Override
    public final void onViewCreated(final View view,
                                    final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("first_visible_position")) {
            this.scrollPosition =
                savedInstanceState.getInt("first_visible_position");
        }

        // Once sectionId has been resolved from a country's first row, later view creations load
        // that section directly.
        if (this.sectionId != Long.MIN_VALUE) {

            // Load the requested section.
            getLoaderManager().restartLoader(this.sectionLoaderId, null, this);
        } else if (this.countryId != Long.MIN_VALUE) {
            // Default to the first section of the requested country.
            getLoaderManager().restartLoader(this.countryLoaderId, null, this);
        }
    }

}

package in.velvilio.android.factbook;

import android.content.CursorLoader;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import in.velvilio.android.factbook.provider.SectionsContract;

/**
 * A subclass of {@link SelectableListFragment} used to display a list of
 * sections for a specified country.
 *
 */
public final class SectionListFragment extends SelectableListFragment {

    /** The projection to be used when querying section data. */
    private static final String[] PROJECTION = new String[]{
            "_id",
            "Name"
    };

    /** The selection used to filter by country. */
    private static final String SELECTION =
            String.format("%s = ?", "CountryId");

    /** An array defining the columns to be displayed. */
    private static final String[] NAME_PROJECTION= new String[] {
            "Name"
    };

    /** The ID of the country to be shown. */
    private long countryId = Long.MIN_VALUE;

    /**
     * Creates a new instance of the {@link SectionListFragment} class.
     *
     * @param countryId      The ID of the country whose sections are to be
     *                       displayed.
     * @param selectListener The listener to use to raise item click events.
     *
     * @return The new instance of the {@link SectionListFragment} class.
     */
    static SectionListFragment newInstance(final long countryId,
            final ItemSelectListener selectListener) {
        // Create the fragment.
        final SectionListFragment result = new SectionListFragment();

        // Set the country ID as a fragment argument.
        final Bundle args = new Bundle();
        // Without this argument, countryId stays Long.MIN_VALUE and the query matches on that
        // value.
        args.putLong("country_id", countryId);

        // Activate items when they are clicked.
        args.putBoolean("activate_onclick", true);

        result.setArguments(args);

        // Set up the click listener for this fragment.
        result.setItemClickListener(selectListener);

        // Return the instance.
        return result;
    }

    /**
     * Gets the log tag used by this class.
     *
     * @return The log tag to be used by this class.
     */
    @Override
    protected final String getLogTag() {
        // Must match the tag used in onCreate's error log.
        return "SectionListFragment";
    }

    /**
     * Gets the columns identifying the data to be displayed.
     *
     * @return The columns to be used by this list fragment.
     */
    @Override
    protected final String[] getFromColumns() {
        // Only the name column is displayed, although the query also returns _id for the row IDs.
        return NAME_PROJECTION;
    }

    /** Called when the adapter has been created and can be set. */
    @Override
    protected final void onAdapterReady() {
        // Load the list of section names for the requested country.
        getLoaderManager().initLoader(R.id.loader_country_content_sections, null, this);
    }

    /**
     * Gets the default position to be selected by this list fragment.
     *
     * @return The position to be selected by default.
     */
    @Override
    protected final int getDefaultPosition() {
        // Select the first position by default.
        return 0;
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
            Log.e("SectionListFragment", "Fragment has no arguments");
        } else {
            // Set the country ID, if it was passed in.
            if (args.containsKey("country_id")) {
                this.countryId = args.getLong("country_id");
            }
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
        Loader loader;

        switch (id) {
            default:
                loader = null;
                break;

            // This ID must match the one passed to initLoader in onAdapterReady; any other ID
            // yields a null loader.
            case R.id.loader_country_content_sections: {
                final String arg = String.valueOf(this.countryId);
                final String[] arguments = new String[] {arg};
                loader = new CursorLoader(
                        getActivity(),
                        SectionsContract.CONTENT_URI,
                        PROJECTION,
                        SELECTION,
                        arguments,
                        "_id ASC");
                break;
            }
        }

        // Return the newly-created loader instance.
        return loader;
    }
}

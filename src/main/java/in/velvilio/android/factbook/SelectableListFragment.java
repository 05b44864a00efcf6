/*
 * Shows the rows of a cursor either as a list or as a spinner, depending on whether the inflated
 * layout contains android.R.id.list, and reports the row id the user picks to an
 * ItemSelectListener. The lifecycle sets things up in order: onCreate reads the activate_onclick
 * argument, onCreateView finds the views, and onViewCreated restores the saved positions, attaches
 * the adapter and then calls onAdapterReady. Loader callbacks swap the adapter's cursor, and
 * onDataSetChanged then re-applies the activated row and, in list mode, the scroll position.
 * Subclasses supply the log tag, the bound columns and the default position.
 */
package in.velvilio.android.factbook;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import in.velvilio.android.factbook.utils.ChangeNotifyingCursorAdapter;
import in.velvilio.android.factbook.utils.OnDataSetChangedListener;
import in.velvilio.android.factbook.utils.SystemBarPadding;

public abstract class SelectableListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, OnDataSetChangedListener {

    /**
     * Target view ids handed to the adapter alongside getFromColumns().
     */
    private static final int[] textViewIds = { android.R.id.text1 };

    /**
     * One shared no-op listener, so itemClickListener is never null and is called without a check.
     */
    private static final ItemSelectListener NO_OP_CLICK_LISTENER = new NoOpItemSelectListener();

    /**
     * Created in onViewCreated; the loader callbacks assume it already exists.
     */
    private ChangeNotifyingCursorAdapter adapter;

    /**
     * Hidden when the first load finishes.
     */
    private View loadingView;

    /**
     * A null listView means spinner mode everywhere in this class, and spinner is looked up only
     * in that case.
     */
    private ListView listView;

    private Spinner spinner;

    // When setting CHOICE_MODE_SINGLE, ListView will automatically
    // give items the 'activated' state when touched.
    private boolean activateOnClick;

    /**
     * INVALID_POSITION until a row is activated, restored from saved state or taken from
     * getDefaultPosition.
     */
    private int activatedPosition = AdapterView.INVALID_POSITION;

    /**
     * Set only from saved state, and never cleared afterwards.
     */
    private int firstVisiblePosition = AdapterView.INVALID_POSITION;

    /**
     * Set just before a programmatic spinner.setSelection, so that the onItemSelected callback it
     * triggers neither changes activatedPosition nor notifies the listener.
     */
    private boolean ignoreNextSelection = false;

    private ItemSelectListener itemClickListener = NO_OP_CLICK_LISTENER;

    /**
     * Marks the item at the given position as activated, or clears the activated item when the position is
     * INVALID_POSITION. In spinner mode the resulting selection callback is ignored once.
     */
    private void setActivatedPosition(int position) {
        if (listView != null) {
            if (position == AdapterView.INVALID_POSITION) {
                // No new position is given, so the previously activated row is unchecked instead.
                listView.setItemChecked(activatedPosition, false);
            } else {
                listView.setItemChecked(position, true);
            }
        } else {
            // The flag must be set before setSelection, because the spinner reports the change
            // through onItemSelected.
            this.ignoreNextSelection = true;
            spinner.setSelection(position);
        }

        activatedPosition = position;
    }

    @Override
    public final void onDataSetChanged() {
        // The first data arrival with nothing restored falls back to the subclass default.
        if (activatedPosition == AdapterView.INVALID_POSITION) {
            activatedPosition = getDefaultPosition();
        }
        // Applied again on every data change, because the rows may have been rebuilt.
        setActivatedPosition(activatedPosition);

        if (listView != null) {
            // A restored scroll position takes precedence over the activated row; since it is
            // never reset, this branch also wins on later data changes.
            if (firstVisiblePosition != AdapterView.INVALID_POSITION) {
                listView.setSelection(firstVisiblePosition);
                // getChildAt counts from the first visible child; childView is null when the row
                // is not laid out yet, and focus is then skipped.
                View childView = listView.getChildAt(
                        firstVisiblePosition - listView.getFirstVisiblePosition());
                if (childView != null) {
                    childView.requestFocus();
                }
            } else if (activatedPosition != AdapterView.INVALID_POSITION) {
                listView.setSelection(activatedPosition);
                View childView = listView.getChildAt(
                        activatedPosition - listView.getFirstVisiblePosition());
                if (childView != null) {
                    childView.requestFocus();
                }
            }
        }
    }

    /**
     * Passing null restores the no-op listener rather than storing null.
     */
    public final void setItemClickListener(ItemSelectListener listener) {
        if (listener != null) {
            itemClickListener = listener;
        } else {
            itemClickListener = NO_OP_CLICK_LISTENER;
        }
    }

    /**
     * Tag used for the warning logged in onCreate.
     */
    protected abstract String getLogTag();

    /**
     * Cursor column names that the adapter binds to the row views.
     */
    protected abstract String[] getFromColumns();

    /**
     * Called at the end of onViewCreated, after the adapter is attached to the list or spinner.
     */
    protected abstract void onAdapterReady();

    /**
     * Row to activate when no position was activated or restored.
     */
    protected abstract int getDefaultPosition();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments, or without the key, activateOnClick stays false unless saved state
        // sets it later.
        if (arguments == null) {
            Log.w(getLogTag(), "Fragment has no arguments");
        } else if (arguments.containsKey("activate_onclick")) {
            activateOnClick = arguments.getBoolean("activate_onclick");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated layout decides the mode: list if android.R.id.list exists, spinner
        // otherwise.
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        loadingView = view.findViewById(R.id.loading);
        listView = view.findViewById(android.R.id.list);
        if (listView != null) {
            // Pad bottom edge for the system bar
            SystemBarPadding.applyBottomInset(getActivity(), listView);
        } else {
            spinner = view.findViewById(R.id.simple_spinner);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Called only in list mode, since only listView registers this listener; it activates the
        // row first and then reports its id.
        setActivatedPosition(position);
        itemClickListener.onItemSelected(id);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Swallows exactly one callback, the one caused by setActivatedPosition.
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
        } else {
            activatedPosition = position;
            itemClickListener.onItemSelected(id);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor) data;
        // Hides the loading view once the first result arrives.
        adapter.changeCursor(cursor);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the cursor so the adapter no longer reads from it.
        adapter.changeCursor(null);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // NO-OP
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (activatedPosition != AdapterView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt("activated_position", activatedPosition);
        }

        // The scroll position is stored only in list mode.
        if (listView != null) {
            outState.putInt("first_visible_position", listView.getFirstVisiblePosition());
        }

        // Saved so that a restore does not depend on the arguments again.
        outState.putBoolean("activate_onclick", activateOnClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restore the previously serialized activated item position.
        if (savedInstanceState != null) {
            // Restored before the adapter is built, so the first onDataSetChanged already sees
            // these values; a missing key gives INVALID_POSITION, which lets the default apply
            // again.
            activatedPosition = savedInstanceState.getInt("activated_position",
                    AdapterView.INVALID_POSITION);
            activateOnClick = savedInstanceState.getBoolean("activate_onclick", false);
            firstVisiblePosition = savedInstanceState.getInt("first_visible_position",
                    AdapterView.INVALID_POSITION);
        }

        if (listView != null) {
            // Initialize the adapter
            adapter = new ChangeNotifyingCursorAdapter(getActivity(), R.layout.list_item_simple,
                    getFromColumns(), textViewIds);
            adapter.setOnDataSetChangedListener(this);
            listView.setAdapter(adapter);

            // Set OnItemClickListener so we can be notified on item clicks
            listView.setOnItemClickListener(this);

            // Set choice mode and whether to activate list items on click
            // With CHOICE_MODE_NONE, setItemChecked has no effect, so rows are only activated
            // when activateOnClick is true.
            listView.setChoiceMode(activateOnClick ? ListView.CHOICE_MODE_SINGLE
                    : ListView.CHOICE_MODE_NONE);
        } else {
            // Initialize the adapter (for spinner)
            adapter = new ChangeNotifyingCursorAdapter(getActivity(),
                    R.layout.list_item_simple_spinner, getFromColumns(), textViewIds);
            // Open drop-down rows use a separate layout from the closed spinner.
            adapter.setDropDownViewResource(R.layout.list_item_simple_dropdown);
            adapter.setOnDataSetChangedListener(this);
            spinner.setAdapter(adapter);
            // Set OnItemSelectedListener so we can be notified of selection/deselection
            spinner.setOnItemSelectedListener(this);
        }
        // Runs last, once the adapter and listeners are wired.
        onAdapterReady();
    }
}

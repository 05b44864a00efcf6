package in.velvilio.android.factbook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Preconditions;

import in.velvilio.android.factbook.utils.ActivityTransitions;
import in.velvilio.android.factbook.utils.PackageUtils;

/**
 * An {@link android.app.Activity} subclass that displays an image from the database
 *
 * @see {@link ImageFragment}
 */
public final class ImageActivity extends BaseActivity {
    /** Key used to store the country ID (number). */
    private static final String KEY_COUNTRY_ID = "country_id";

    /** Key used to store the country name. */
    private static final String KEY_COUNTRY_NAME = "country_name";

    /** Key used to store the image type. */
    private static final String KEY_IMAGE_TYPE = "image_type";

    /** Key used to store the activity title. */
    private static final String KEY_TITLE = "title";

    /** Key used to store the action bar subtitle. */
    private static final String KEY_SUBTITLE = "subtitle";

    /** The viewed country ID. See {@link #KEY_COUNTRY_ID}. */
    private long countryId;

    /**
     * Shows a full-screen flag.
     *
     * @param parent        The parent activity. Used to start a new activity.
     * @param countryId     The country ID to show.
     * @param countryName   The country name. Used for profile titles.
     */
    public static void showFlag(Activity parent, long countryId, String countryName) {
        // Image type 1 is the flag; 2 and 3 are the locator and the map.
        show(parent, countryId, countryName, 1);
    }

    /**
     * Common code used to start flag, map & locator views.
     * @param parent        The parent activity. Used to start a new activity.
     * @param countryId     The country ID to show.
     * @param countryName   The country name. Used for profile titles.
     * @param imageType     1 for the flag, 2 for the locator, 3 for the map.
     */
    private static void show(Activity parent, long countryId, String countryName, int imageType) {
        Preconditions.checkNotNull(parent, "parent cannot be null");

        // Without the resource provider no image can be shown, so an install prompt is shown
        // instead.
        if (PackageUtils.isResProviderInstalled(parent)) {
            final Intent intent = new Intent(parent, ImageActivity.class);
            intent.putExtra(KEY_COUNTRY_ID, countryId);
            intent.putExtra(KEY_COUNTRY_NAME, countryName);
            intent.putExtra(KEY_IMAGE_TYPE, imageType);
            parent.startActivity(intent);

            // Slide transitions are only used on phones:
            if (!parent.getResources().getBoolean(R.bool.is_tablet)) {
                parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            // Show install prompt instead, replacing any previous dialog:
            final DialogFragment dialog = InstallProviderFragment.newInstance();
            final FragmentManager fragmentManager = parent.getFragmentManager();
            // The "dialog" tag finds an earlier prompt so at most one is showing.
            final Fragment previousDialog = fragmentManager.findFragmentByTag("dialog");
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (previousDialog != null) {
                transaction.remove(previousDialog);
            }
            // Back then pops this transaction and dismisses the dialog.
            transaction.addToBackStack(null);
            // Must precede show, because the style is read when the dialog is created.
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
            // show commits the transaction with the removal and back stack entry.
            dialog.show(transaction, "dialog");
        }
    }

    /**
     * Shows a country locator image.
     * @param parent        The parent activity. Used to start a new activity.
     * @param countryId     The country ID to show.
     * @param countryName   The country name. Used for profile titles.
     */
    public static void showLocator(Activity parent, long countryId, String countryName) {
        show(parent, countryId, countryName, 2);
    }

    /**
     * Shows the country on a map.
     * @param parent        The parent activity. Used to start a new activity.
     * @param countryId     The country ID to show.
     * @param countryName   The country name. Used for profile titles.
     */
    public static void showMap(Activity parent, long countryId, String countryName) {
        show(parent, countryId, countryName, 3);
    }

    /**{@inheritDoc} */
    @Override
    public void finish() {
        super.finish();

        // Slide transitions are only used on phones:
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            ActivityTransitions.slideInFromLeft(this);
        }
    }

    /**{@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        if (savedInstanceState == null) {
            String countryName;
            int imageType;

            final Intent intent = getIntent();
            if (intent == null) {
                Log.w("ImageActivity", "Intent is null");
            } else {
                // A missing ID becomes Long.MIN_VALUE and is passed on to the fragment and to Up
                // navigation.
                final long id = intent.getLongExtra(KEY_COUNTRY_ID, Long.MIN_VALUE);
                this.countryId = id;
                countryName = intent.getStringExtra(KEY_COUNTRY_NAME);
                // A missing type falls back to 1, the flag.
                imageType = intent.getIntExtra(KEY_IMAGE_TYPE, 1);

                // Image types: 1 is the flag, 2 the locator, 3 the map.
                final ActionBar actionBar = getActionBar();
                int subtitleRes;
                // Without an action bar the title holds both image type and country name; with
                // one, the name is the title and the type becomes the subtitle. An unknown type
                // leaves both unchanged but still adds the fragment.
                if (actionBar == null) {
                    int titleRes;
                    switch (imageType) {
                        case 1:
                            titleRes = R.string.image_title_flag;
                            break;
                        case 2:
                            titleRes = R.string.image_title_locator;
                            break;
                        case 3:
                            titleRes = R.string.image_title_map;
                            break;
                        default:
                            titleRes = 0;
                            Log.w("ImageActivity", "Unknown image type: " + imageType);
                            break;
                    }

                    if (titleRes != 0) {
                        final Resources resources = getResources();
                        // The title resource is used as a format string with countryName as its
                        // only argument, in the default locale.
                        final String title = String.format(resources.getString(titleRes), countryName);
                        setTitle(title);
                    }
                } else {
                    switch (imageType) {
                        case 1:
                            subtitleRes = R.string.image_subtitle_flag;
                            break;
                        case 2:
                            subtitleRes = R.string.image_subtitle_locator;
                            break;
                        case 3:
                            subtitleRes = R.string.image_subtitle_map;
                            break;
                        default:
                            subtitleRes = 0;
                            Log.w("ImageActivity", "Unknown image type: " + imageType);
                            break;
                    }

                    if (subtitleRes != 0) {
                        setTitle(countryName);
                        actionBar.setSubtitle(getResources().getString(subtitleRes));
                    }
                }

                final FragmentManager fragmentManager = getFragmentManager();
                // Added only on first creation; after recreation the fragment manager restores it.
                final Fragment fragment = ImageFragment.newInstance(id, imageType);
                fragmentManager.beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }
        } else {
            // Title and subtitle come from the bundle; image type and country name are not saved,
            // so they can't be recomputed.
            countryId = savedInstanceState.getLong(KEY_COUNTRY_ID);
            setTitle(savedInstanceState.getCharSequence(KEY_TITLE));

            final ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(savedInstanceState.getCharSequence(KEY_SUBTITLE));
            }
        }
    }

    /**{@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.without_search, menu);
        return true;
    }

    /**{@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                final Intent upIntent = CountryContentActivity.createIntent(this, countryId);
                final boolean shouldRecreateTask = NavUtils.shouldUpRecreateTask(this, upIntent);
                if (shouldRecreateTask) {
                    final TaskStackBuilder builder = TaskStackBuilder.create(this);
                    builder.addNextIntent(upIntent);
                    builder.startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                    ActivityTransitions.slideInFromLeft(this);
                }
                isHandled = true;
                break;
            case R.id.action_about:
                AboutActivity.start(this);
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    /**{@inheritDoc} */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(KEY_COUNTRY_ID, countryId);
        // Saving the shown text lets onCreate restore it without the intent extras.
        outState.putCharSequence(KEY_TITLE, getTitle());

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Without an action bar no subtitle is saved, and restoring yields null.
            outState.putCharSequence(KEY_SUBTITLE, actionBar.getSubtitle());
        }
    }
}

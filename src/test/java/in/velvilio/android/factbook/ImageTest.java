/*
 * Tests ImageActivity, which shows a country's flag, locator map or map from a separate resource
 * pack. It also tests the screens that open it and the install dialog shown when the pack is
 * absent. installPack registers the pack and its FactbookResProvider with Robolectric so the app
 * can find and query them. profile, image and open chain together a country profile, a menu click
 * and building the started ImageActivity, then wait until it shows either an image or its missing
 * text. PostedQueryHandler delays query answers, and UpShadow.up gives the intent that up
 * navigation produced. Images are checked by the RGB value of their top-left pixel under native
 * graphics.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.AsyncQueryHandler;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.velvilio.android.factbookres.provider.FactbookResProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAsyncQueryHandler;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ImageTest.PostedQueryHandler.class, UpShadow.class})
public class ImageTest {
    // Package name of the resource pack. installPack registers it, and the store link in the
    // install dialog ends with it.
    static final String PACK = "in.velvilio.android.factbookres";

    /**
     * Robolectric's AsyncQueryHandler answers inside startQuery; the framework answers later on
     * the main looper, once its worker thread has run the query, after the fragment has made its
     * views (ImageFragment starts its query in onCreate). This hands the answer on the way the
     * framework does, a little later.
     */
    @Implements(AsyncQueryHandler.class)
    public static class PostedQueryHandler extends ShadowAsyncQueryHandler {
        @Implementation
        @Override
        protected void startQuery(int token, Object cookie, Uri uri, String[] projection,
                String selection, String[] selectionArgs, String orderBy) {
            // Posts the shadow's synchronous query to the main looper 50 ms later. The answer
            // therefore comes after the fragment has finished onCreate and built its views, and
            // tests must let the looper run to receive it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> super.startQuery(token, cookie, uri,
                    projection, selection, selectionArgs, orderBy), 50);
        }
    }

    /** Plays the host's part: the pack's package, its provider component and the provider. */
    static void installPack() {
        // Registers the package and a ProviderInfo whose authority is the provider class name. It
        // then creates the provider under that authority so that resolver queries for it reach the
        // instance.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.versionName = "2.3";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        info.applicationInfo.nonLocalizedLabel = "Factbook Resources";
        pm.installPackage(info);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = PACK;
        provider.name = FactbookResProvider.class.getName();
        provider.authority = FactbookResProvider.class.getName();
        pm.addOrUpdateProvider(provider);
        Robolectric.buildContentProvider(FactbookResProvider.class).create(provider.authority);
    }

    static CountryContentActivity profile(long countryId, String name) {
        CountryContentActivity activity = Robolectric.buildActivity(CountryContentActivity.class,
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), countryId)).setup().get();
        // Waits on the title because the country name arrives only after the profile loads.
        // String.valueOf turns a null title into the text null rather than throwing.
        Wait.until(() -> name.equals(String.valueOf(activity.getTitle())));
        return activity;
    }

    /** Opens the image screen from the profile menu item and waits for the pack's answer. */
    static ImageActivity image(long countryId, String name, int menuItem) {
        CountryContentActivity profile = profile(countryId, name);
        shadowOf(profile).clickMenuItem(menuItem);
        // The click only records an intent, so open builds that intent into the activity here.
        return open(shadowOf(profile).getNextStartedActivity());
    }

    static ImageActivity open(Intent intent) {
        // Checks that the intent targets ImageActivity before building it, so a wrong target fails
        // at this point.
        assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // Either outcome ends the wait: the missing text for a country the pack lacks, or a
        // drawable once the image has arrived.
        Wait.until(() -> activity.findViewById(R.id.image_missing).getVisibility() == View.VISIBLE
                || ((ImageView) activity.findViewById(R.id.image)).getDrawable() != null);
        return activity;
    }

    static int pixel(Activity activity) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
        // Masks off the alpha byte so that only the RGB of the top-left pixel is compared.
        return bitmap.getPixel(0, 0) & 0xFFFFFF;
    }

    static TextView desc(Activity activity) {
        return activity.findViewById(R.id.image_desc);
    }

    @Test
    public void flagFromProfileMenuShowsThePacksFlag() {
        installPack();
        // Country 1 is France. The image screen takes the country as its title and the image kind
        // as its subtitle.
        ImageActivity activity = image(1, "France", R.id.action_flag);
        assertEquals("France", activity.getTitle().toString());
        assertEquals("Flag", activity.getActionBar().getSubtitle().toString());
        assertEquals(0x0055A4, pixel(activity));
        assertEquals(View.VISIBLE, desc(activity).getVisibility());
        assertEquals("three vertical bands of blue, white and red", desc(activity).getText().toString());
    }

    @Test
    public void locatorFromCountryRowAndMapShowTheirColumns() {
        installPack();
        // A plain Activity, built but not set up, used only as the context for
        // CountryListActivity.createIntent.
        Activity parent = Robolectric.buildActivity(Activity.class).get();
        CountryListActivity list = Robolectric.buildActivity(CountryListActivity.class,
                CountryListActivity.createIntent(parent, 7)).setup().get();
        ListView listView = list.findViewById(R.id.country_list);
        // The rows are not there at once, so the test waits for the first child before reading it.
        Wait.until(() -> listView.getChildCount() > 0);
        View row = listView.getChildAt(0);
        assertEquals("France", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The row's own locator button starts ImageActivity directly, without going through the
        // profile.
        row.findViewById(R.id.action_locator).performClick();
        ImageActivity locator = open(shadowOf(list).getNextStartedActivity());
        assertEquals("France", locator.getTitle().toString());
        assertEquals("Locator map", locator.getActionBar().getSubtitle().toString());
        assertEquals(0x4C8C2B, pixel(locator));
        assertEquals("Western Europe, between the Bay of Biscay and the English Channel",
                desc(locator).getText().toString());

        // The map has no description.
        ImageActivity map = image(4, "Japan", R.id.action_map);
        assertEquals("Map", map.getActionBar().getSubtitle().toString());
        assertEquals(0xE8C07D, pixel(map));
        // With no description, the description view is GONE rather than showing empty text.
        assertEquals(View.GONE, desc(map).getVisibility());
    }

    @Test
    public void countryWithoutPackRowShowsMissingText() {
        installPack();
        // Country 3 has no entry in the pack, so image_missing shows and the image view is hidden.
        ImageActivity activity = image(3, "Netherlands", R.id.action_flag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_missing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
    }

    static AlertDialog installDialog(CountryContentActivity profile) {
        // Without the pack, the flag item must show a DialogFragment tagged dialog. Wait.idle lets
        // its transaction commit before the lookup.
        shadowOf(profile).clickMenuItem(R.id.action_flag);
        Wait.idle();
        DialogFragment dialog = (DialogFragment) profile.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void withoutPackTheInstallDialogOpensTheStoreOrCloses() {
        // installPack is not called here, so the pack is absent and the flag item brings up the
        // install dialog.
        CountryContentActivity profile = profile(1, "France");
        AlertDialog dialog = installDialog(profile);
        assertNull(shadowOf(profile).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.idle();
        Intent store = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button must open the store page addressed by the pack's package id.
        assertEquals("https://play.google.com/store/apps/details?id=" + PACK, store.getDataString());

        // No browser: a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // installDialog is called again to bring up a dialog for each button that is tried.
        installDialog(profile).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.idle();
        assertEquals("Can't find a browser", ShadowToast.getTextOfLatestToast());

        dialog = installDialog(profile);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.idle();
        // The negative button must close the dialog and also remove its fragment, so nothing would
        // be restored later.
        assertFalse(dialog.isShowing());
        assertNull(profile.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void upReturnsToProfileAndRecreationKeepsTitles() {
        installPack();
        CountryContentActivity profile = profile(2, "Germany");
        // Country 2 is Germany. The locator intent is taken without being started.
        shadowOf(profile).clickMenuItem(R.id.action_locator);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // Recreated before the first answer: the answer to the gone fragment is dropped, and the
        // restored one shows the image.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().recreate().get();
        assertEquals("Germany", activity.getTitle().toString());
        assertEquals("Locator map", activity.getActionBar().getSubtitle().toString());
        Wait.until(() -> ((ImageView) activity.findViewById(R.id.image)).getDrawable() != null);
        assertEquals(0x3A75C4, pixel(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home item is the up action. The intent that UpShadow.up returns must name the
        // profile with the same country_id.
        Intent up = UpShadow.up(activity);
        assertEquals(CountryContentActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(2L, up.getLongExtra("country_id", 0));
    }
}

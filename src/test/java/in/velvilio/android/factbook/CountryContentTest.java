/*
 * Robolectric tests for the country profile screen: title and region subtitle, the flag menu icon,
 * section clicks that change the category list, sharing a category, browsable links that carry a
 * country code, and failure cases. The helpers find the section list in the list-container
 * fragment and the category list in the content-container fragment. The open helper builds the
 * activity and blocks in Wait.until, so assertions run only after the data is on screen.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CountryContentTest {
    /**
     * Throws if the list container has no fragment or that fragment has no view yet, so call it
     * only after open's wait has passed.
     */
    static ListView sections(CountryContentActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.morphing_list_container)
                .getView().findViewById(android.R.id.list);
    }

    static ListView categories(CountryContentActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.morphing_content_container)
                .getView().findViewById(android.R.id.list);
    }

    /**
     * Waits until the category list has a row, then returns that row's text1; the tests use it to
     * see when a section switch has reloaded the categories.
     */
    static String firstCategory(CountryContentActivity activity) {
        ListView list = categories(activity);
        Wait.until(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
    }

    static CountryContentActivity open(Intent intent) {
        CountryContentActivity activity =
                Robolectric.buildActivity(CountryContentActivity.class, intent).setup().get();
        // Each condition guards a later step: the subtitle assertion, the lookup in the sections
        // helper, and reading or clicking section rows.
        Wait.until(() -> activity.getActionBar().getSubtitle() != null
                && activity.getFragmentManager().findFragmentById(R.id.morphing_list_container) != null
                && sections(activity).getChildCount() > 0);
        return activity;
    }

    @Test
    public void profileShowsTitleRegionFlagSectionsAndCategories() {
        // The fixture's id 1 is expected to be France in Europe, with three sections; section 0
        // starts checked and its first category is Background.
        CountryContentActivity activity = open(
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 1));
        assertEquals("France", activity.getTitle().toString());
        assertEquals("Europe", activity.getActionBar().getSubtitle().toString());
        // The options menu is built by hand on a RoboMenu so that the flag item's icon can be
        // checked to be a bitmap.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_flag).getIcon() instanceof BitmapDrawable);
        ListView sections = sections(activity);
        assertEquals(3, sections.getCount());
        assertEquals(0, sections.getCheckedItemPosition());
        assertEquals("Background", firstCategory(activity));

        // Clicking section 1 must swap the categories: the wait ends once the first category reads
        // Location, and the checked position then follows the click.
        sections.performItemClick(sections.getChildAt(1), 1, sections.getItemIdAtPosition(1));
        Wait.until(() -> "Location".equals(firstCategory(activity)));
        assertEquals(1, sections.getCheckedItemPosition());
    }

    @Test
    public void shareButtonSendsTheCategoryAsText() {
        CountryContentActivity activity = open(
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        // The expected chooser title and subject both take the first category's name, Location,
        // for country 2, Germany.
        ListView list = categories(activity);
        Wait.until(() -> list.getChildCount() > 0);
        // The row's text2 is read before the click, so the expected text can be built as subject,
        // colon, space, then that data.
        String data = ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString();
        list.getChildAt(0).findViewById(R.id.action_share).performClick();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Location with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Location of Germany", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Location of Germany: " + data, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void browsableLinkOpensTheProfileOfItsCode() {
        // The code sits in the link's last path segment, ja.html, and the activity must resolve ja
        // to Japan without a numeric id in the intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.cia.gov/library/publications/the-world-factbook/geos/ja.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        CountryContentActivity activity = open(link);
        assertEquals("Japan", activity.getTitle().toString());
        assertEquals("Background", firstCategory(activity));
    }

    @Test
    public void linkWithABadCodeIsLoggedAndLoadsNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.cia.gov/library/publications/the-world-factbook/geos/xyz.html"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The test builds the activity with setup and then Wait.idle instead of open, because
        // open's wait could never be met for a rejected code.
        ActivityController<CountryContentActivity> controller =
                Robolectric.buildActivity(CountryContentActivity.class, link).setup();
        Wait.idle();
        assertNull(controller.get().getFragmentManager().findFragmentById(R.id.morphing_list_container));
        assertTrue(ShadowLog.getLogsForTag("CountryContentActivity").stream()
                .anyMatch(log -> log.msg.equals("Invalid country code xyz")));
        // Recreation must not restore a section fragment for the rejected code either.
        controller.recreate();
        assertNull(controller.get().getFragmentManager().findFragmentById(R.id.morphing_list_container));
    }

    @Test
    public void missingCountryOpensNoWikipediaAndClosesCleanly() {
        ActivityController<CountryContentActivity> controller = Robolectric.buildActivity(
                CountryContentActivity.class,
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 99)).setup();
        // Id 99 has no row, so the wait requires failure logs from both the activity and the
        // section fragment before the menu is used.
        Wait.until(() -> ShadowLog.getLogsForTag("CountryContentActivity").stream()
                .anyMatch(log -> log.msg.equals("Failed to load country 99"))
                && ShadowLog.getLogsForTag("SectionContentFragment").stream()
                .anyMatch(log -> log.msg.startsWith("Failed to load section")));
        // No name was loaded: Wikipedia has nothing to open.
        Shadows.shadowOf(controller.get()).clickMenuItem(R.id.action_wiki);
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());
        // The content fragment made no adapter; its loaders reset without one.
        controller.destroy();
    }

    @Test
    @Config(shadows = UpShadow.class)
    public void upGoesToTheRegionAndRecreationKeepsTheSectionListener() {
        // UpShadow captures the up-navigation intent so its target and region_id can be checked;
        // country 4 is expected to be Japan in region 6.
        ActivityController<CountryContentActivity> controller = Robolectric.buildActivity(
                CountryContentActivity.class,
                CountryContentActivity.createIntent(RuntimeEnvironment.getApplication(), 4)).setup();
        Wait.until(() -> controller.get().getActionBar().getSubtitle() != null);
        Shadows.shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        Intent up = UpShadow.up(controller.get());
        assertEquals(CountryListActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(6L, up.getLongExtra("region_id", 0));

        // After recreation, clicking section 2 and waiting for Population shows the restored
        // section list still drives the category fragment.
        controller.recreate();
        CountryContentActivity recreated = controller.get();
        Wait.until(() -> "Japan".equals(recreated.getTitle().toString()));
        ListView sections = sections(recreated);
        // The test waits for more than two rows so that the child at index 2 exists before it is
        // clicked.
        Wait.until(() -> sections.getChildCount() > 2);
        sections.performItemClick(sections.getChildAt(2), 2, sections.getItemIdAtPosition(2));
        Wait.until(() -> "Population".equals(firstCategory(recreated)));
    }
}

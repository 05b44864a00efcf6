/*
 * Drives MainActivity's navigation drawer. A tap on its second row must put a
 * RankListOverviewFragment in main_container, set the title to Ranks and close the drawer. The
 * activity is then recreated to check that the restored fragment still starts RankContentActivity
 * when a rank is tapped. content reads whatever fragment currently fills main_container.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static Fragment content(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void drawerRowSwapsContentAndTitle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The test waits for the drawer to report open before it reads the drawer's list and taps
        // a row in it.
        Wait.until(() -> StartTest.drawer(activity).isDrawerOpen());
        ListView drawerList = (ListView) StartTest.drawer(activity).getView();
        drawerList.getChildAt(1).performClick();
        // Lets the work posted by the click run, such as the fragment change, before the asserts
        // read the container.
        Wait.idle();
        assertTrue(content(activity) instanceof RankListOverviewFragment);
        assertEquals("Ranks", activity.getTitle().toString());
        assertFalse(StartTest.drawer(activity).isDrawerOpen());

        // After recreation the restored fragment gets its listener back: a rank opens its screen.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertEquals("Ranks", recreated.getTitle().toString());
        ListView ranks = content(recreated).getView().findViewById(android.R.id.list);
        // The restored list may have no rows yet, so the test waits for at least one child before
        // clicking.
        Wait.until(() -> ranks.getChildCount() > 0);
        ranks.getChildAt(0).performClick();
        // Robolectric records started intents instead of launching them, so the test checks the
        // component name of the recorded intent.
        Intent next = Shadows.shadowOf(recreated).getNextStartedActivity();
        assertEquals(RankContentActivity.class.getName(), next.getComponent().getClassName());
    }
}

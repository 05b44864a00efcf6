/*
 * Robolectric tests for the about screen. One test opens it from MainActivity's menu and checks
 * both the started intent and the version shown; the other installs a resource pack first and
 * checks the add-on list text. The text helper reads a TextView by id from any activity.
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutFromTheMenuShowsTheVersionAndNoAddOns() {
        MainActivity main = StartTest.start();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The intent captured from the menu click is reused to launch the screen, so the test
        // checks what the menu actually sent.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("1.0", text(about, R.id.app_version));
        assertEquals("none", text(about, R.id.addons_list));
    }

    @Test
    public void anInstalledPackIsListedWithItsLabelAndVersion() {
        // The pack is installed before the activity is built, so its label and version can appear
        // after setup.
        ImageTest.installPack();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("Factbook Resources 2.3", text(about, R.id.addons_list));
    }
}

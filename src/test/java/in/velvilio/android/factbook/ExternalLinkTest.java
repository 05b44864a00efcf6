/*
 * Tests the country profile's two outside links. The map item and the Wikipedia item of
 * CountryContentActivity's menu must each start an ACTION_VIEW intent built from the country name.
 * When no activity can take them, each item must show its own toast and nothing is started.
 * Profiles are opened through ImageTest.profile with country IDs 2 (Germany) and 4 (Japan).
 */
package in.velvilio.android.factbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalLinkTest {
    @Test
    public void mapAndWikipediaOpenTheCountryOutside() {
        CountryContentActivity profile = ImageTest.profile(2, "Germany");
        shadowOf(profile).clickMenuItem(R.id.action_map_external);
        Intent map = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=Germany", map.getDataString());

        shadowOf(profile).clickMenuItem(R.id.action_wiki);
        Intent wiki = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        assertEquals("http://en.wikipedia.org/wiki/Germany", wiki.getDataString());
    }

    @Test
    public void withoutAnAppForThemToastsShow() {
        CountryContentActivity profile = ImageTest.profile(4, "Japan");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no registered activity resolves. This is how the case with no installed app is
        // produced.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(profile).clickMenuItem(R.id.action_map_external);
        assertEquals("Can't find a map viewer", ShadowToast.getTextOfLatestToast());
        shadowOf(profile).clickMenuItem(R.id.action_wiki);
        assertEquals("Can't find a browser", ShadowToast.getTextOfLatestToast());
        // Both clicks failed to start anything, so no intent was recorded.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}

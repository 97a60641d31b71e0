/*
 * Builds HomeActivity and checks its tabs, looked up by tag. Each tab must hold an intent naming
 * that tab's activity, each such intent must start its activity, and the first tab must be
 * selected.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTabHost;

/** The start: the launcher activity opens with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void startsWithFourTabsEachOpeningItsActivity() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TabHost tabHost = home.getTabHost();
		ShadowTabHost shadow = Shadows.shadowOf(tabHost);
		String[] tags = { "Summary", "Utilities", "Settings", "More" };
		// Kept in the same order as tags, so index i pairs a tag with its activity.
		Class<? extends Activity>[] activities = new Class[] { MainActivity.class, UtilitiesActivity.class, SettingActivity.class, MoreActivity.class };
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = shadow.getSpecByTag(tags[i]);
			Intent intent = Shadows.shadowOf(spec).getContentAsIntent();
			assertEquals(activities[i].getName(), intent.getComponent().getClassName());
			// setup runs the activity's whole start, so a crash in any tab's activity fails the
			// test here.
			Robolectric.buildActivity(activities[i], intent).setup();
		}
		assertEquals(0, tabHost.getCurrentTab());
	}
}

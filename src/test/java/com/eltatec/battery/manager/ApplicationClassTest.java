/*
 * Checks the ApplicationClass helpers against a MainActivity built by Robolectric. It covers the
 * intents for the system battery and application screens, and free-space percentages computed from
 * shadowed StatFs figures. It covers listing, naming and killing processes over packages faked
 * with TaskManagerActivityTest's install and run helpers. It also checks that
 * SharedPreferenceClass keeps its flag in activity-private preferences.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs 19 and 20: the helpers that other code calls on a running activity. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationClassTest {

	private final ApplicationClass helper = new ApplicationClass();
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void opensBatteryAndApplicationScreens() {
		helper.Batery(activity);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
		helper.manage_app(activity);
		assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void givesPercentageFreeOnDataAndExternalVolumes() {
		// 250000 free of 1000000 blocks gives 25. On the external volume 999 of 1000 gives 99, not
		// 100, so the percentage is cut off rather than rounded.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 999, 999);
		assertEquals(25, helper.Int_info(activity));
		assertEquals(99, helper.Ext_info(activity));
		// A volume with zero blocks must yield 0 instead of failing on the division.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 0, 0, 0);
		assertEquals(0, helper.Int_info(activity));
	}

	@Test
	public void listsKillsAndNamesRunningProcesses() {
		TaskManagerActivityTest.install("com.example.player", "Player", "1.0");
		// run gives these processes pids 1000 and 1001, in order.
		TaskManagerActivityTest.run("com.example.player", "com.example.player:remote");
		assertEquals(Arrays.asList("com.example.player", "com.example.player:remote"), helper.process(activity));
		// Two processes of one package yield a single name.
		assertEquals(Arrays.asList("Player"), helper.app_name(activity));
		// Only pid 1000, whose process name equals the package, is killed; the ":remote" process
		// at 1001 is left running.
		helper.kill("com.example.player", activity);
		assertTrue(ShadowProcess.wasKilled(1000));
		assertFalse(ShadowProcess.wasKilled(1001));
	}

	@Test
	public void sharedPreferenceClassKeepsTheFlagInItsOwnPreferences() {
		SharedPreferenceClass prefs = Robolectric.buildActivity(SharedPreferenceClass.class).setup().get();
		assertEquals(0, prefs.getValue());
		prefs.setValue(1);
		assertEquals(1, prefs.getValue());
		// The value sits in getPreferences(0), private to that activity, and not in the default
		// preferences that MainActivity's share dialog writes.
		assertEquals(1, prefs.getPreferences(0).getInt("facebook_shared", 0));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(prefs).getInt("facebook_shared", 0));
	}
}

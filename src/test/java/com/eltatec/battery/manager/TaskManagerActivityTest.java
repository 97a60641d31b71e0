/*
 * Checks the task manager reached from Summary's optimize button. It lists installed apps that
 * have a running process. Tapping another app's row kills that package's background processes,
 * while tapping this app's own row offers to exit instead. The static install and run helpers also
 * fake packages and processes for the other tests.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the task manager, from Summary's Optimize button. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private TaskManagerActivity tasks;
	private ListView list;

	/**
	 * Registers a package with a fixed label through nonLocalizedLabel; versionName may be null.
	 */
	static void install(String packageName, String label, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Replaces the running-process list; each pid is 1000 plus its index, so the first name gets
	 * 1000.
	 */
	static void run(String... processNames) {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (int i = 0; i < processNames.length; i++)
			processes.add(new ActivityManager.RunningAppProcessInfo(processNames[i], 1000 + i, null));
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	@Before
	public void startFromOptimize() {
		// Idle is installed but has no process; Calendar runs; Player runs twice, once as
		// ":remote"; this app's own package runs too.
		install("com.example.player", "Player", "1.0");
		install("com.example.idle", "Idle", "1.0");
		install("com.example.calendar", "Calendar", "1.0");
		run("com.eltatec.battery.manager", "com.example.player", "com.example.calendar", "com.example.player:remote");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.optimize).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		tasks = Robolectric.buildActivity(TaskManagerActivity.class, start).setup().get();
		list = (ListView) tasks.findViewById(R.id.task_item_list_view);
	}

	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.file_item_textview)).getText().toString());
		return names;
	}

	@Test
	public void listsRunningAppsAndKillsTheTappedOne() {
		// Only this app and Player are listed: Idle has no process, Calendar is not shown, and
		// Player's two processes make one row.
		assertEquals(Arrays.asList("Battery Manager", "Player"), rows());
		assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.file_item_imageview).getBackground());
		// Tapping Player asks the ActivityManager to kill its background processes; the row stays
		// and no dialog appears.
		shadowOf(list).performItemClick(1);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.player", shadowOf(am).getBackgroundPackage());
		assertEquals(Arrays.asList("Battery Manager", "Player"), rows());
		assertNull(ShadowDialog.getLatestDialog());

		// Back returns RESULT_OK, which keeps UtilitiesActivity open.
		tasks.findViewById(R.id.back_to_utilities_from_task_manager).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(tasks).getResultCode());
		assertTrue(tasks.isFinishing());
	}

	@Test
	public void tappingThisAppOffersToExit() {
		// Row 0 is this app, so nothing is killed and the exit dialog appears instead.
		shadowOf(list).performItemClick(0);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertNull(shadowOf(am).getBackgroundPackage());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The share-id button only dismisses the dialog. The don't-share button finishes the
		// activity with RESULT_CANCELED, which makes UtilitiesActivity close as well.
		dialog.findViewById(R.id.facebook_alert_layout_share).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(tasks.isFinishing());
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook_alert_layout_dont_share).performClick();
		assertTrue(tasks.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tasks).getResultCode());
	}
}

/*
 * Checks the Utilities tab: its application manager row opens the system application settings. It
 * starts the task manager for a result and closes itself unless that result is RESULT_OK. Back
 * without a network shows the plain exit dialog.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 7 and 9's return: the Utilities tab, and its copy of the back rule. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesActivityTest {

	private UtilitiesActivity start() {
		return Robolectric.buildActivity(UtilitiesActivity.class).setup().get();
	}

	@Test
	public void applicationManagerOpensSystemApplicationSettings() {
		UtilitiesActivity utilities = start();
		utilities.findViewById(R.id.application_manager_layout).performClick();
		assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(utilities).getNextStartedActivity().getAction());
	}

	@Test
	public void closesWhenTaskManagerReturnsOtherThanOk() {
		UtilitiesActivity utilities = start();
		// The task manager is started for a result, whose code decides whether this tab stays
		// open.
		utilities.findViewById(R.id.task_manager_layout).performClick();
		ShadowActivity.IntentForResult task = shadowOf(utilities).getNextStartedActivityForResult();
		assertEquals(TaskManagerActivity.class.getName(), task.intent.getComponent().getClassName());
		// RESULT_OK, as sent by the task manager's back button, keeps the tab open;
		// RESULT_CANCELED, as sent by its exit dialog, finishes it.
		shadowOf(utilities).receiveResult(task.intent, Activity.RESULT_OK, null);
		assertFalse(utilities.isFinishing());
		shadowOf(utilities).receiveResult(task.intent, Activity.RESULT_CANCELED, null);
		assertTrue(utilities.isFinishing());
	}

	@Test
	public void backWithoutNetworkShowsPlainExitDialog() {
		UtilitiesActivity utilities = start();
		// The mobile network is faked as disconnected before back is pressed.
		shadowOf((ConnectivityManager) utilities.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		utilities.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Without a network, the dialog has no share checkbox.
		assertNull(dialog.findViewById(R.id.facebook_share_checkbox));
		// Its don't-share button still finishes the activity.
		dialog.findViewById(R.id.facebook_alert_layout_dont_share).performClick();
		assertTrue(utilities.isFinishing());
	}
}

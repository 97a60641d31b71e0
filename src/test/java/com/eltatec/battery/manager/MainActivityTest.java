/*
 * Checks the Summary tab: the battery charge read from the sticky battery broadcast and the
 * external storage use. It checks the optimize dialog that switches off ticked radios, and the
 * buttons that open the task manager and the system battery screen. It also checks the back dialog
 * that offers sharing, stores the shared flag and opens the store page for a result.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs 1 to 6: the Summary tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Application context whose sticky broadcasts and system services the activity sees once it
	 * starts.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBatteryChargeFromTheBroadcast() {
		// Sent before the activity starts, so the sticky intent is already there when the activity
		// reads it; 150 of 200 gives 75.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 150).putExtra("scale", 200));
		MainActivity main = start();
		assertEquals("Remaining:75%", text(main, R.id.battery_percent));
		// The progress bar carries the same percentage as the text.
		assertEquals(75, ((ProgressBar) main.findViewById(R.id.battery_bar)).getProgress());
	}

	@Test
	public void batteryWithoutScaleShowsMinusOne() {
		// Without a scale extra, the shown value is -1.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 150));
		assertEquals("Remaining:-1%", text(start(), R.id.battery_percent));
	}

	@Test
	public void showsStorageUseOfExternalStorage() {
		// 1048576 blocks of 4096 bytes are 4096 MB, of which 1024 MB are available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1048576, 262144, 262144);
		MainActivity main = start();
		// Used space is 4096 - 1024 = 3072 MB, which is 75% of the total.
		assertEquals("3072/4096(MB)", text(main, R.id.memory_available));
		assertEquals("Used:75%", text(main, R.id.memory_percent));
		assertEquals(75, ((ProgressBar) main.findViewById(R.id.memory_bar)).getProgress());
		// The rating is the used percentage divided by 20: 75 / 20 = 3.75.
		assertEquals(3.75f, ((RatingBar) main.findViewById(R.id.ratingbar)).getRating(), 0.001f);
	}

	@Test
	public void optimizeSettingTurnsOffTickedRadios() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// With both radios already off, the optimize button shows no dialog at all.
		wifi.setWifiEnabled(false);
		shadowOf(bluetooth).setEnabled(false);
		MainActivity main = start();
		main.findViewById(R.id.optimize_setting).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		wifi.setWifiEnabled(true);
		shadowOf(bluetooth).setEnabled(true);
		main.findViewById(R.id.optimize_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each radio that is on gets its own row in the dialog.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.wifi_layout).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.bluetooth_layout).getVisibility());
		((CheckBox) dialog.findViewById(R.id.wifi_checkbox)).setChecked(true);
		// OK applies only the ticked boxes: wifi goes off, while bluetooth, left unticked, stays
		// on.
		dialog.findViewById(R.id.optimize_alert_layout_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(wifi.isWifiEnabled());
		assertTrue(bluetooth.isEnabled());

		main.findViewById(R.id.optimize_setting).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Wifi is now off, so only the bluetooth row remains.
		assertEquals(View.GONE, dialog.findViewById(R.id.wifi_layout).getVisibility());
		((CheckBox) dialog.findViewById(R.id.bluetooth_checkbox)).setChecked(true);
		// Cancel closes the dialog and ignores the tick, so bluetooth stays on.
		dialog.findViewById(R.id.optimize_alert_layout_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(bluetooth.isEnabled());
	}

	@Test
	public void optimizeSettingWithoutBluetoothOffersWifiOnly() {
		// With no bluetooth adapter, the dialog offers wifi alone.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		MainActivity main = start();
		main.findViewById(R.id.optimize_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.wifi_layout).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.bluetooth_layout).getVisibility());
	}

	@Test
	public void optimizeOpensTheTaskManager() {
		MainActivity main = start();
		main.findViewById(R.id.optimize).performClick();
		assertEquals(TaskManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void batteryOpensTheSystemBatteryUsage() {
		MainActivity main = start();
		main.findViewById(R.id.battery_layout).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void backOffersShareWhileNotSharedAndStoresTheTick() {
		MainActivity main = start();
		// The shared flag is still unset, so back shows the dialog variant with the share
		// checkbox.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.facebook_share_checkbox)).setChecked(true);
		dialog.findViewById(R.id.facebook_alert_layout_share).performClick();
		// The ticked box is stored as 1 in the default preferences.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("facebook_shared", 0));
		// The store page is started for a result with request code 11.
		ShadowActivity.IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(11, store.requestCode);
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.eltatec.battery.manager"), store.intent.getData());
		// The activity stays open until that result arrives; the result, here RESULT_CANCELED,
		// then finishes it.
		assertFalse(main.isFinishing());
		shadowOf(main).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}
}

/*
 * Checks the Settings tab's toggles, which show and flip bluetooth, GPS, wifi, the ringer and
 * manual brightness. It checks the free space of the SD card and of phone storage, and a battery
 * button whose text and icon follow the charge. It also checks the back dialog once the shared
 * flag is set. Each test fakes the system state first, then starts the activity so that the
 * activity reads that state during setup.
 */
package com.eltatec.battery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Jobs 10 to 16: the Settings tab, and its copy of the back rule. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the activity through setup, so every toggle's initial state comes from the state
	 * faked before this call.
	 */
	private SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private ToggleButton toggle(SettingActivity settings, int id) {
		return (ToggleButton) settings.findViewById(id);
	}

	@Test
	public void bluetoothToggleShowsAndFlipsTheAdapter() {
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		SettingActivity settings = start();
		// The checked state mirrors the adapter at start, and each click then flips the adapter.
		assertTrue(toggle(settings, R.id.bluetooth_toggle_button).isChecked());
		toggle(settings, R.id.bluetooth_toggle_button).performClick();
		assertFalse(bluetooth.isEnabled());
		toggle(settings, R.id.bluetooth_toggle_button).performClick();
		assertTrue(bluetooth.isEnabled());
	}

	@Test
	public void bluetoothToggleIsOffWithoutAnAdapter() {
		// Without an adapter, the toggle is shown unchecked and disabled.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		SettingActivity settings = start();
		assertFalse(toggle(settings, R.id.bluetooth_toggle_button).isChecked());
		assertFalse(toggle(settings, R.id.bluetooth_toggle_button).isEnabled());
	}

	@Test
	public void gpsToggleOffersLocationSettingsAndCancelResetsIt() {
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SettingActivity settings = start();
		ToggleButton gps = toggle(settings, R.id.gps_toggle_button);
		assertFalse(gps.isChecked());
		// With GPS off, a click checks the toggle and asks through an alert dialog.
		gps.performClick();
		assertTrue(gps.isChecked());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled before checking, so anything the dialog button posted to it has
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

		gps.performClick();
		// The negative button sets the toggle back to unchecked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(gps.isChecked());
	}

	@Test
	public void wifiToggleTurnsWifiOnAndOff() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		SettingActivity settings = start();
		assertFalse(toggle(settings, R.id.wifi_toggle_button).isChecked());
		toggle(settings, R.id.wifi_toggle_button).performClick();
		assertTrue(wifi.isWifiEnabled());
		toggle(settings, R.id.wifi_toggle_button).performClick();
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void ringerToggleSwitchesNormalAndSilent() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate counts as checked; clicks then go to silent and back to normal, never to
		// vibrate.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		SettingActivity settings = start();
		ToggleButton ringer = toggle(settings, R.id.ringer_toggle_button);
		assertTrue(ringer.isChecked());
		ringer.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		ringer.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void displayToggleEnablesTheBarThatWritesBrightness() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		SettingActivity settings = start();
		SeekBar bar = (SeekBar) settings.findViewById(R.id.display_seekbar);
		// The bar starts at the stored brightness but stays disabled until the display toggle is
		// clicked.
		assertEquals(100, bar.getProgress());
		assertFalse(bar.isEnabled());
		toggle(settings, R.id.display_toggle_button).performClick();
		assertTrue(bar.isEnabled());
		bar.setProgress(200);
		long now = SystemClock.uptimeMillis();
		// After progress 200 is set, a touch-down at the bar's corner is dispatched; the system
		// setting must then read 200.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		// A second click on the display toggle disables the bar again.
		toggle(settings, R.id.display_toggle_button).performClick();
		assertFalse(bar.isEnabled());
	}

	@Test
	public void showsFreeSpaceOfPhoneAndSdCard() {
		// 524288 blocks of 4096 bytes are 2 GiB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 524288, 524288);
		// On the data volume, 393216 free of 524288 blocks is 75%, and 393216 × 4096 bytes is 1.5
		// GiB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 524288, 393216, 393216);
		SettingActivity settings = start();
		// On the SD card, 524288 free of 2097152 blocks is 25%; the text puts the percentage in
		// brackets before the size in GB.
		assertEquals("SD card free: (25%)2GB", ((TextView) settings.findViewById(R.id.setting_memory_card_textview)).getText().toString());
		assertEquals("Phone card free: (75%)1.5GB", ((TextView) settings.findViewById(R.id.setting_phone_card_textview)).getText().toString());
	}

	/**
	 * Sends a battery broadcast, starts a fresh activity, and returns the resource id the battery
	 * button's background was created from. The button text must be the integer percentage.
	 */
	private int batteryIcon(int level, int scale) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
		Button battery = (Button) start().findViewById(R.id.setting_battery_image_button);
		assertEquals(String.valueOf(level * 100 / scale), battery.getText().toString());
		return shadowOf(battery.getBackground()).getCreatedFromResId();
	}

	@Test
	public void batteryIconFollowsTheLevelBand() {
		// 45/50 is 90% and gives full, 33/50 is 66% and gives half, and 16/50 is 32% and gives
		// empty.
		assertEquals(R.drawable.battery_full, batteryIcon(45, 50));
		assertEquals(R.drawable.battery_half, batteryIcon(33, 50));
		assertEquals(R.drawable.battery_empty, batteryIcon(16, 50));
	}

	@Test
	public void backAfterShareWasTickedShowsPlainExitDialog() {
		// With the flag already 1, back shows the plain exit dialog: it has no checkbox, and its
		// share-id button only dismisses it without finishing.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("facebook_shared", 1).commit();
		SettingActivity settings = start();
		settings.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(null, dialog.findViewById(R.id.facebook_share_checkbox));
		dialog.findViewById(R.id.facebook_alert_layout_share).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(settings.isFinishing());
	}
}

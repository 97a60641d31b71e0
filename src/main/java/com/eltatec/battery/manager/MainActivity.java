/*
 * Shows a dashboard of battery charge and external-storage use, and lets the user turn off Wi-Fi
 * and Bluetooth, open the task manager, or open the system battery-usage screen. onCreate binds
 * the views, fills the battery readout through a one-shot broadcast receiver and the storage
 * readout from StatFs, then wires the three buttons. Back presses are intercepted. onBackPressed
 * shows either a prompt linking to the app's store page or a plain exit dialog, depending on a
 * stored flag and on network state from checkNow. A store launch with request code 11 ends the
 * activity once onActivityResult sees it return.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

public class MainActivity extends Activity {

	/**
	 * Preference key. A stored 1 suppresses the store prompt in onBackPressed, and 0, the default
	 * when the key is absent, allows it.
	 */
	private static final String FACEBOOK_SHARED = "facebook_shared";

	RatingBar currentSpeedRatingBar;

	ProgressBar batteryProgressBar, memoryProgressBar;
	TextView batteryPercentTextView, memoryPercentTextView,
			memoryAvailableTextView;
	Button batteryLayout, optimizeBatteryButton, settingButton;

	BluetoothAdapter bluetoothAdapter;
	WifiManager wifiManager;
	Context context;
	/**
	 * Static, so it is shared across instances. onBackPressed reloads it from the default
	 * preferences on each back press before reading it.
	 */
	public static SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		context = getApplicationContext();
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		// Null on a device without Bluetooth, which is why the settings dialog checks for null
		// before calling it.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		currentSpeedRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		// Disabled so the user cannot change it. It only displays the storage use set in
		// findMemoryUsage.
		currentSpeedRatingBar.setEnabled(false);

		batteryProgressBar = (ProgressBar) findViewById(R.id.battery_bar);
		memoryProgressBar = (ProgressBar) findViewById(R.id.memory_bar);

		batteryPercentTextView = (TextView) findViewById(R.id.battery_percent);
		memoryPercentTextView = (TextView) findViewById(R.id.memory_percent);
		memoryAvailableTextView = (TextView) findViewById(R.id.memory_available);

		batteryLayout = (Button) findViewById(R.id.battery_layout);
		optimizeBatteryButton = (Button) findViewById(R.id.optimize);
		settingButton = (Button) findViewById(R.id.optimize_setting);

		// Both readouts are filled once here. The battery value arrives later, when the receiver
		// fires.
		findBatteryUsage();
		findMemoryUsage();
		// Builds a dialog listing only the radios that are currently on, each with a checkbox, and
		// turns off the checked ones on OK.
		settingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(LAYOUT_INFLATER_SERVICE);

				View layout = inflater.inflate(R.layout.summary_alert_dialog,
						(ViewGroup) findViewById(R.id.summery_alert_dialog_layout));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);

				layout.setBackgroundColor(Color.rgb(240, 255, 240));
				layout.setPadding(5, 0, 5, 0);
				builder.setView(layout);

				final AlertDialog dialog = builder.create();

				LinearLayout wifiLayout = (LinearLayout) layout
						.findViewById(R.id.wifi_layout);
				LinearLayout bluetoothLayout = (LinearLayout) layout
						.findViewById(R.id.bluetooth_layout);

				final CheckBox wifiCheckBox = (CheckBox) layout
						.findViewById(R.id.wifi_checkbox);
				final CheckBox bluetoothCheckBox = (CheckBox) layout
						.findViewById(R.id.bluetooth_checkbox);

				Button ok = (Button) layout
						.findViewById(R.id.optimize_alert_layout_ok);
				Button cancel = (Button) layout
						.findViewById(R.id.optimize_alert_layout_cancel);

				// The row is hidden when there is no adapter or Bluetooth is off, so the user can
				// only tick a radio that is on.
				if (bluetoothAdapter != null && bluetoothAdapter.isEnabled())
					bluetoothLayout.setVisibility(View.VISIBLE);
				else
					bluetoothLayout.setVisibility(View.GONE);

				if (wifiManager.isWifiEnabled())
					wifiLayout.setVisibility(View.VISIBLE);
				else
					wifiLayout.setVisibility(View.GONE);

				ok.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						// Each checked box is acted on separately. With neither box checked, OK
						// just closes the dialog.
						if (wifiCheckBox.isChecked())
							disableWifi();
						if (bluetoothCheckBox.isChecked())
							disableBluetooth();

						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				// Combines the two visibility conditions. If both radios are off there is nothing
				// to offer, so the button shows nothing.
				if ((bluetoothAdapter != null && bluetoothAdapter.isEnabled()) || wifiManager.isWifiEnabled())
					dialog.show();

			}
		});

		optimizeBatteryButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent taskManagerIntent = new Intent(MainActivity.this,
						TaskManagerActivity.class);
				startActivity(taskManagerIntent);
			}
		});

		batteryLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the system screen that lists power usage per app.
				Intent batteryUsageIntent = new Intent(
						android.content.Intent.ACTION_POWER_USAGE_SUMMARY);

				startActivity(batteryUsageIntent);
			}
		});

	}

	private void disableWifi() {

		// Checks the state again at click time, because the radio may have changed after the
		// dialog was built.
		if (wifiManager.isWifiEnabled()) {

			wifiManager.setWifiEnabled(false);
		}
	}

	private void disableBluetooth() {
		// Called only from the OK handler, whose Bluetooth checkbox sits in a row shown only when
		// the adapter is non-null and enabled.
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
		}
	}

	private void findBatteryUsage() {

		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {

				// Unregisters on the first delivery, so later battery changes do not update the
				// views. The readout is a snapshot taken when the activity was created.
				context.unregisterReceiver(this);

				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;

				// Guards against missing extras (the -1 defaults) and a zero scale. In either case
				// level stays -1 and the text reads "Remaining:-1%".
				if (rawlevel >= 0 && scale > 0) {

					// Integer division truncates. A rawlevel of 45 with scale 50 gives 4500 / 50 =
					// 90, and a rawlevel of 1 with scale 3 gives 33.
					level = (rawlevel * 100) / scale;
				}

				batteryPercentTextView.setText("Remaining:" + level + "%");
				batteryProgressBar.setProgress(level);
			}
		};

		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last value right
		// after registering instead of waiting for the next change.
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Reads the capacity and free space of external storage. Shows them as used/total megabytes, a
	 * used percentage, a 0-100 progress bar and a 0-5 rating.
	 */
	private void findMemoryUsage() {

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();

		StatFs stat = new StatFs(path);
		double usePercent;
		stat.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
		// With grouping off and zero fraction digits, values print as whole numbers without
		// separators; for example, 2929.6875 prints as "2930".
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(0);
		// Casting the block count to double before multiplying keeps large volumes from
		// overflowing integer arithmetic.
		double total = (double) stat.getBlockCount() * stat.getBlockSize();
		double available = (double) stat.getAvailableBlocks() * stat.getBlockSize();
		// Example: 1,000,000 blocks of 4096 bytes with 250,000 available gives a total of
		// 4,096,000,000 bytes and 3,072,000,000 used. The text then shows "2930/3906(MB)" and
		// "Used:75%".
		double used = total - available;

		usePercent = (((total - available) * 100.00) / total);

		memoryAvailableTextView.setText(n.format(used / (1024 * 1024)) + "/"
				+ n.format((total) / (1024 * 1024)) + "(MB)");
		memoryPercentTextView.setText("Used:" + n.format(usePercent) + "%");
		float rating = Float.parseFloat(String.valueOf(usePercent));
		// The cast truncates, so 74.9% gives progress 74 while the text rounds it to "Used:75%".
		int progressvalue = (int) usePercent;
		// Maps the 0-100 percentage onto five stars, so 75% gives 3.75.
		currentSpeedRatingBar.setRating(5 * rating / 100);
		memoryProgressBar.setProgress(progressvalue);
	}

	/**
	 * Intercepts back without calling super. The activity closes only through a dialog button or
	 * through onActivityResult.
	 */
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		// The prompt appears only while the flag is 0 and checkNow reports a connection. Otherwise
		// the plain exit dialog in the else branch is shown.
		if (prefs.getInt(FACEBOOK_SHARED,0) == 0 && checkNow(this)) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.exit_alert_dialog,
				(ViewGroup) findViewById(R.id.exit_alert_dialog_layout));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				MainActivity.this);

		layout.setBackgroundColor(Color.rgb(240, 255, 240));
		layout.setPadding(5, 0, 5, 0);
		builder.setView(layout);

		final AlertDialog dialog = builder.create();

		final CheckBox facebookshareCheckBox = (CheckBox) layout
				.findViewById(R.id.facebook_share_checkbox);

		Button share = (Button) layout
				.findViewById(R.id.facebook_alert_layout_share);
		Button exit = (Button) layout
				.findViewById(R.id.facebook_alert_layout_dont_share);

		share.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// Ticking the checkbox stores 1 under the key, so later back presses skip this
				// prompt.
				if (facebookshareCheckBox.isChecked()) {

					prefs = MainActivity.this.getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.edit();
					editor.putInt(FACEBOOK_SHARED, 1);
					editor.commit();
				}

				String link ="https://play.google.com/store/apps/details?id=com.eltatec.battery.manager";
				
				Log.v("market", "market://details?id=com.eltatec.battery.manager");
				try {
					
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setData(Uri.parse(link));
					// Request code 11 is matched in onActivityResult, which finishes this activity
					// when the viewer returns.
					startActivityForResult(intent1, 11);
					dialog.dismiss();
					
				} catch (Exception e) {
					
					// Reached when starting the view intent throws, for example when no activity
					// can handle it. The dialog stays open in that case.
					Toast.makeText(MainActivity.this, "Network Error!",
							Toast.LENGTH_LONG).show();

				}
			}
		});

		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// Records the checkbox choice the same way as the share button, then closes both
				// the dialog and the activity.
				if (facebookshareCheckBox.isChecked()) {

					prefs = MainActivity.this.getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this)
							.edit();
					editor.putInt(FACEBOOK_SHARED, 1);
					editor.commit();
				}

				dialog.dismiss();
				finish();
			}
		});
		
		dialog.show();
		}else{
						
			// Plain exit confirmation. The share-id button only closes the dialog, and the exit
			// button finishes the activity.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.main_exit_alert_dialog,
					(ViewGroup) findViewById(R.id.exit_alert_dialog_layout));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			layout.setBackgroundColor(Color.rgb(240, 255, 240));
			layout.setPadding(5, 0, 5, 0);
			builder.setView(layout);

			final AlertDialog dialog = builder.create();

			Button share = (Button) layout
					.findViewById(R.id.facebook_alert_layout_share);
			Button exit = (Button) layout
					.findViewById(R.id.facebook_alert_layout_dont_share);

			share.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					
					dialog.dismiss();
				}
			});

			exit.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
			dialog.show();
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the store launch in onBackPressed uses code 11.
		if (requestCode == 11) {
			finish();
		}
	}

	/**
	 * Returns true when either the mobile or the Wi-Fi network reports itself connected.
	 */
	public Boolean checkNow(Context context) {
		Boolean stat;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// A null mobile entry, on devices without that network type, counts as disconnected.
			if ((mobile == null || !mobile.isConnected()) && !wifi.isConnected()) {

				stat = false;
			} else

				stat = true;
		} catch (Exception e) {
			// Any exception during the lookup is treated as offline.
			stat = false;
		}
		return stat;
	}

}

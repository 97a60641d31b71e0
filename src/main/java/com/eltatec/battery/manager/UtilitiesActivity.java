/*
 * Menu screen with three entries: the system application settings, FileManager, and
 * TaskManagerActivity started for a result with request code 1. onActivityResult closes this
 * screen when the task manager returns anything but RESULT_OK, or when the store page opened with
 * request code 11 returns. Back shows one of two exit dialogs: a share prompt linking to the store
 * page when the FACEBOOK_SHARED flag in the default SharedPreferences is 0 and a network is
 * connected, otherwise a plain exit confirmation. Ticking the checkbox in the share prompt stores
 * the flag as 1, so later backs show the plain dialog.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

public class UtilitiesActivity extends Activity {

	LinearLayout applicationManagerLayout;
	LinearLayout fileManagerLayout;
	LinearLayout taskManagerLayout;
	/**
	 * Static and reassigned on every back press, so its value reflects the last assignment.
	 */
	public static SharedPreferences prefs;
	private static final String FACEBOOK_SHARED = "facebook_shared";
	Context context;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilities);
		context = this.getApplicationContext();
		applicationManagerLayout = (LinearLayout) findViewById(R.id.application_manager_layout);
		fileManagerLayout = (LinearLayout) findViewById(R.id.file_manager_layout);
		taskManagerLayout = (LinearLayout) findViewById(R.id.task_manager_layout);

		applicationManagerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This action string opens the system list of installed applications.
				Intent applicationManagerIntent = new Intent("android.settings.APPLICATION_SETTINGS");
				startActivity(applicationManagerIntent);
			}

		});
		fileManagerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent fileManagerIntent = new Intent(UtilitiesActivity.this, FileManager.class);
				startActivity(fileManagerIntent);
			}

		});

		taskManagerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must match the requestCode checked in onActivityResult.
				int TASK_MANAGER_REQUEST = 1;
				Intent taskManagerIntent = new Intent(UtilitiesActivity.this, TaskManagerActivity.class);
				startActivityForResult(taskManagerIntent, TASK_MANAGER_REQUEST);

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("activity", String.valueOf(resultCode));
		// Request 1 is the task manager; a cancelled result, for example from its exit dialog,
		// closes this screen as well.
		if (requestCode == 1) {
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
		// Request 11 is the store page from the share dialog; returning from it closes this
		// screen.
		if (requestCode == 11) {
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// With &&, checkNow() runs only when the flag is still 0.
		if (prefs.getInt(FACEBOOK_SHARED, 0) == 0 && checkNow(this)) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.exit_alert_dialog,
					(ViewGroup) findViewById(R.id.exit_alert_dialog_layout));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			layout.setBackgroundColor(Color.rgb(240, 255, 240));
			layout.setPadding(5, 0, 5, 0);
			builder.setView(layout);
			final AlertDialog dialog = builder.create();
			Button shareButton = (Button) layout.findViewById(R.id.facebook_alert_layout_share);
			Button donotShareButton = (Button) layout.findViewById(R.id.facebook_alert_layout_dont_share);
			final CheckBox facebookshareCheckBox;
			facebookshareCheckBox = (CheckBox) layout.findViewById(R.id.facebook_share_checkbox);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (facebookshareCheckBox.isChecked()) {
						prefs = getPreferences(MODE_PRIVATE);
						// The flag goes to the default SharedPreferences, the same store read
						// above, so the share dialog is not shown again.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
								UtilitiesActivity.this).edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();
					}
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.eltatec.battery.manager"));
						Log.v("market", "market://details?id=com.eltatec.battery.manager");
						// If no app can handle the URL, startActivityForResult throws, the toast
						// appears and the dialog stays open.
						startActivityForResult(i, 11);
						dialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(UtilitiesActivity.this, "Network Error!", Toast.LENGTH_LONG).show();
					}

				}

			});
			donotShareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (facebookshareCheckBox.isChecked()) {
						prefs = getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
								UtilitiesActivity.this).edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();
					}
					// Dismiss first so the dialog window is closed before the activity finishes.
					dialog.dismiss();
					finish();
				}

			});
			dialog.show();
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.main_exit_alert_dialog,
					(ViewGroup) findViewById(R.id.exit_alert_dialog_layout));
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			layout.setBackgroundColor(Color.rgb(240, 255, 240));
			layout.setPadding(5, 0, 5, 0);
			builder.setView(layout);
			final AlertDialog dialog = builder.create();
			Button shareButton = (Button) layout.findViewById(R.id.facebook_alert_layout_share);
			Button donotShareButton = (Button) layout.findViewById(R.id.facebook_alert_layout_dont_share);
			shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In the plain dialog this button keeps the user on this screen; the other
					// button closes it.
					dialog.dismiss();

				}

			});
			donotShareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});
			dialog.show();
		}

	}

	/**
	 * Returns true when mobile data or Wi-Fi is connected. A device without a mobile radio
	 * counts by its Wi-Fi alone; any exception gives false.
	 */
	@SuppressWarnings("deprecation")
	public Boolean checkNow(Context con) {
		Boolean connected;
		try {
			ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// The mobile entry may be null on a device without a mobile radio, so it is checked
			// first; any exception from this block is caught and gives false.
			if ((netInfo != null && netInfo.isConnected()) || wifiInfo.isConnected()) {
				connected = true;
			} else {
				connected = false;
			}
		} catch (Exception e) {
			connected = false;
		}
		return connected;
	}
}

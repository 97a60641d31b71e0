/*
 * Lists installed apps by label and icon, leaving out platform and vendor entries. onCreate clears
 * two static lists, then calls getPackages. getPackages gets candidates from getInstalledApps and
 * passes each one whose label is not in systempack to PInfo.prettyPrint, which appends it to
 * appNames and appIcons. EfficientAdapter then serves those lists to the ListView. Back presses
 * follow a two-dialog flow: a store prompt while the shared flag is unset and checkNow finds a
 * network, and a plain exit dialog otherwise.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends Activity {

	/**
	 * Preference key. A stored 1 suppresses the store prompt in onBackPressed, and 0, the default,
	 * allows it.
	 */
	private static final String FACEBOOK_SHARED = "facebook_shared";
	// App labels that are left out of the list
	private static final String[] systempack = { "Messaging",
		"Media Storage", "Certificate Installer", "androidGet", "Fallback",
		"Camera", "Android System", "Contacts Storage", "Settings",
		"Home screen tips", "com.android.providers.applications",
		"Street View", "DRM Protected Content Storage",
		"license checker", "Terminal Emulator", "Live Wallpaper Picker",
		"Speech Recorder", "Dev Tools", "Package installer",
		"Dialer Storage", "Account and Sync Settings", "Camera",
		"Pico TTS", "OpenWnn", "Email", "Maps", "Car Home",
		"Task Manager", "Spare Parts", "Settings Storage",
		"Google Services Framework", "Download Manager",
		"VPN Services", "Network Location", "Sound Recorder",
		"Alarm Clock", "com.android.sdksetup", "Media Container Service", "Launcher", "Search", "Contacts", "A Widget tutorial by sample-dev", "PhoneGapExample", "Android keyboard", "Dialer", "Calculator", "Car Home", "HTML Viewer", "Browser", "Custom Locale", "Music", "NetSpeed", "com.android.providers.userdictionary", "TTS Service",
	    "Google Backup Transport", "DataCreate", "Google Contacts Sync",
		    "CrashNotifire", "DRM content launcher", "ChocoEUKor", "USB settings", "Serial Number Read/Write", "AlertRecipients", "BcrmBluetoothService", "com.samsung.app.playreadyui", "Preconfig", 
		    "CSC", "Perso", "Serch Application Provider", "My Uploads", "com.sec.android.app.smtseup", "wipeoutreciver", "User Dictionary", "SNS disclaimer", "LogsProvider", "Market Feedback Agent", "Call settings", 
		    "Samsung keypad", "PopupuiReciver", "SNS", "Market Updater", "Factory Test", "Mobile tracker", "wssyncminps", "AppLock", "mobile Print", "Swipeesamples", "WlanTest", "QuickView", "PCWDevice", "Error",
		    "SnsImageCache", "ShutdownApp", "Self Test Mode", "Motion settings", "Let's try,panning!", "Helv Neue S", "MmsProvision", "Package Access Helper",
		    "Google backup Transport", "DataCreate", "DRM content launcher", "ChocoEUKor", "PhoneUtil", "Share App",
		    "MTP Application", "Certificate installer", "EncryptApp", "SNSAccountFb", "IMEITracker",
		    "Google Partner Set Up", "Share App", "Share App"
		};

	 /**
	  * Application context, used by onBackPressed to get the layout inflater.
	  */
	 Context context;

	/**
	 * Parallel lists: index i of appNames and appIcons belong to the same app, and
	 * EfficientAdapter reads both by position. Being static, they outlive this activity and are
	 * shared by every instance.
	 */
	static ArrayList<String> appNames = new ArrayList<String>();
	static ArrayList<Drawable> appIcons = new ArrayList<Drawable>();

	/**
	 * Static and shared. onBackPressed reloads it from the default preferences before each read.
	 */
	public static SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_back);

		context = getApplicationContext();

		// Clearing first is needed because the lists are static. Without it, reopening the screen
		// would append every app again after the earlier entries.
		appNames.clear();
		appIcons.clear();
		// Called for its side effect of filling appNames and appIcons; the returned list is not
		// used here.
		getPackages();

		int myuid = android.os.Process.myUid();

		Log.v("MoreUid", String.valueOf(myuid));

		ListView moreListview = (ListView) findViewById(R.id.more_list_view);

		// The adapter is created after getPackages, because its count is read from appNames.
		EfficientAdapter adapter = new EfficientAdapter(this);

		moreListview.setAdapter(adapter);
	}

	/**
	 * A non-static inner class, so each instance holds its activity. That is what lets res call
	 * getResources.
	 */
	class PInfo {
		private String appname = "";
		private String pname = "";
		private String versionName = "";
		private int versionCode = 0;
		private Drawable icon;

		Resources res = getResources();

		/**
		 * Appends the name and the icon together so the two static lists stay index-aligned for
		 * the adapter. It also prints the label to standard output.
		 */
		private void prettyPrint() {

			System.out.println(appname);
			appNames.add(appname);
			appIcons.add(icon);
		}

	}

	/**
	 * Returns every app from getInstalledApps, excluded ones included. Only the static lists
	 * reflect the exclusion, because only non-excluded entries reach prettyPrint.
	 */
	public ArrayList<PInfo> getPackages() {
		ArrayList<PInfo> apps = getInstalledApps(false);
		final int max = apps.size();
		for (int i = 0; i < max; i++) {
			Boolean excluded = false;
			for (int j = 0; j < systempack.length; j++) {
				// Exact, case-sensitive comparison on the loaded label, not the package name. An
				// entry such as "com.android.sdksetup" matches only an app whose label is that
				// string.
				if (apps.get(i).appname.equals(systempack[j])) {
					excluded = true;
					break;
				}
			}
			if (!excluded) {
				apps.get(i).prettyPrint();
			}
		}

		return apps;
	}

	@SuppressWarnings("unused")
	private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		List<PackageInfo> packs = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if ((!getSysPackages) && (p.versionName == null)) {
				continue;
			}
			PInfo newInfo = new PInfo();
			newInfo.appname = p.applicationInfo.loadLabel(getPackageManager())
					.toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.icon = p.applicationInfo.loadIcon(getPackageManager());
			// tab records which prefix matched: 1 for "com.android" and 2 for "com.google". It
			// stays 0 for the "com.sec.android" prefix and for no match, and only tab-0 packages
			// are added.
			int tab = 0;
			String packageName = p.packageName;
			// substring(0, 15) is the 15-character "com.sec.android", and the length test needs at
			// least 17 characters. A match logs the package but leaves tab at 0, so the package is
			// still kept.
			if (packageName.length() > 16
					&& packageName.substring(0, 15).equals(
							"com." + "sec." + "android")) {
				tab = 0;
				Log.v("Tab", (newInfo.pname + "-" + newInfo.appname));
			}
			// Example: "com.android.settings" has 20 characters and starts with "com.android", so
			// tab becomes 1 and the package is dropped.
			if (packageName.length() > 12
					&& packageName.substring(0, 11).equals(
							"com." + "android")) {
				tab = 1;
				Log.v("Tab", (newInfo.pname + "-" + newInfo.appname));
			}
			// "com.google" is 10 characters, and the length test needs 12 or more. A package named
			// just "com.google" therefore keeps tab 0 and is added.
			if (packageName.length() > 11
					&& packageName.substring(0, 10).equals(
							"com." + "google")) {
				tab = 2;
				Log.v("Tab", (newInfo.pname + "-" + newInfo.appname));
			}

			if (tab == 0)
			{
				res.add(newInfo);
			}
		}
		return res;

	}

	/**
	 * Static, so it holds no activity reference. It reads the static lists directly, and its count
	 * follows appNames.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		/**
		 * Built from the activity context passed in onCreate.
		 */
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return appNames.size();
		}

		/**
		 * Returns the position, not the app, so callers look up appNames or appIcons themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Standard view recycling. A row is inflated and its child views are cached in a
		 * ViewHolder tag only when convertView is null. Recycled rows reuse the cached views and
		 * only get new text and a new icon.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.file_item_row, null);
				holder = new ViewHolder();

				holder.text = (TextView) convertView
						.findViewById(R.id.file_item_textview);

				holder.imageview = (ImageView) convertView
						.findViewById(R.id.file_item_imageview);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(appNames.get(position));
			// Sets the icon as the view's background, so it is drawn stretched to the ImageView's
			// bounds.
			holder.imageview.setBackgroundDrawable(appIcons.get(position));

			return convertView;
		}

		/**
		 * Caches a row's child views so findViewById runs once per inflated row, not on every
		 * bind.
		 */
		static class ViewHolder {
			TextView text;
			ImageView imageview;
		}
	}

	@Override
	public void onBackPressed() {
		prefs = PreferenceManager.getDefaultSharedPreferences(MoreActivity.this);
		// Shows the store prompt only while the flag is 0 and a network is connected. Otherwise
		// the plain exit dialog is shown.
		if (prefs.getInt(FACEBOOK_SHARED,0) == 0 && checkNow(this)) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			

			View layout = inflater.inflate(R.layout.exit_alert_dialog,
					(ViewGroup) findViewById(R.id.exit_alert_dialog_layout));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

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

					// Ticking the box stores 1, so later back presses go straight to the plain
					// exit dialog.
					if (facebookshareCheckBox.isChecked()) {

						prefs = MoreActivity.this.getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(MoreActivity.this)
								.edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();
					}
					String link ="https://play.google.com/store/apps/details?id=com.eltatec.battery.manager";
					Log.v("market", "market://details?id=com.eltatec.battery.manager");
					try {
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.setData(Uri.parse(link));
						// Request code 11 is matched in onActivityResult, which finishes this
						// activity when the store view returns.
						startActivityForResult(intent1, 11);
						dialog.dismiss();
					} catch (Exception e) {
						// Shown when the view intent cannot be started. The dialog stays open so
						// the user can choose again.
						Toast.makeText(MoreActivity.this,
								"Network Error!", Toast.LENGTH_LONG)
								.show();

					}
				}
			});

			// Records the checkbox choice the same way as the share button, then closes both the
			// dialog and the activity.
			exit.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					if (facebookshareCheckBox.isChecked()) {

						prefs = MoreActivity.this.getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(MoreActivity.this)
								.edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();

					}
					dialog.dismiss();
					finish();
				}
			});

			dialog.show();
		} else {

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
	 * Returns true when either the mobile or the Wi-Fi network reports itself connected. Any
	 * exception during the lookup counts as offline.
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
			stat = false;
		}
		return stat;
	}

	
}

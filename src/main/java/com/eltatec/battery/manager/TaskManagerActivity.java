/*
 * Lists installed apps and lets the user tap one to stop its background processes. showlist()
 * rebuilds everything: getPackages() scans PackageManager, packages are kept only if their label
 * also comes from ApplicationClass.app_name() and is not in systemapp, and the survivors fill the
 * parallel lists name, pic and process in the same order. The adapter takes row labels from list
 * objects built from name and icons from the static pic by row position, and the click handler
 * reads process by the same position, so the three lists must stay index-aligned. Back returns
 * RESULT_OK to the caller.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerActivity extends Activity {

	private ListView taskManagerListView;
	Button backButton;
	/**
	 * Static, so these lists are shared by every instance and outlive a single activity;
	 * showlist() clears them before each rebuild.
	 */
	static ArrayList<String> name = new ArrayList<String>();
	/**
	 * Icons in the same order as name; getView reads pic.get(position), so pic must hold an entry
	 * for every adapter row.
	 */
	static ArrayList<Drawable> pic = new ArrayList<Drawable>();
	int j;
	TextView backButtonText;
	ApplicationClass applicationClass = new ApplicationClass();
	PInfo p;
	AlertDialog.Builder alertDialogBuilder;
	int count = 0;
	list[] lim = new list[100];
	ArrayList<list> array = new ArrayList<list>();
	ListView l;
	ArrayList<Integer> checkedItems = new ArrayList<Integer>();
	UtilitiesActivity utilitiesActivity;
	String sp;
	ActivityManager activityManager;
	/**
	 * Process id of this app, recorded in onCreate and only logged.
	 */
	static int appprocess;
	/**
	 * reload is 1 when the list should be rebuilt after a click; bluetoothAdded is a per-scan flag
	 * reset by getInstalledApps().
	 */
	int reload = 0, bluetoothAdded = 0;

	/**
	 * Labels hidden from the list, compared with each trimmed app label ignoring case, so a label
	 * "  settings " matches "Settings". A repeated entry changes nothing.
	 */
	private final String[] systemapp = { "Dialer", "Android System", "Launcher",
			"Android keyboard", "Service Mode", "Network Location", "DRM Protected Contecnt Storage",
			"Download Manager", "IcsService", "SNS", "Clock", "Gmail Storage", "Google Talk Service", "Device Management",
			"wipeoutreceiver", "DRMContent Launcher", "Media Storage", "Swype", "Mobile tracker",
			"Sync Feeds","com.sec.android.providers.downloads","CSC","com.sec.android.app.samsungapps.una", "Email",
			"My Uploads", "Calendar Storage", "Calendar", "Sim Toolkit", "Messaging", "Factory Test",
			"Google Partner Setup", "Samsung account", "Daily Briefing", "Voice Dialer", "Calendar Storage",
			"Settings", "Buddies now", "BrcmBluetoothServices", "Status Bar", "BluetoothAvrcp", "Wi-Fi sharing manager",
			"Wi-Fi sharing", "Gallery", "TwLauncher", "Samsung keypad", "PCWDevice", "DRM content", "Ap Mobile",
			"BadgeProvider", "Calendar Storage", "LogsProvider", "Package Access Helper", "MTP Application",
			"Google Partner Set Up", "Google Search", "SyncmlDS", "IM", "TTS Service", "Package installer",
			"Pico TTS", "Digital\nclock", "Media Container Service", "Software update", "Android Live Wallpapers", };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_manager_back);

		backButtonText = (TextView) findViewById(R.id.back_button_text);
		backButtonText.setText(" Task Manager");

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		appprocess = android.os.Process.myPid();
		Log.v("appmyPid", String.valueOf(appprocess));
		Log.v("MainmyPUid", String.valueOf(android.os.Process.myUid()));

		alertDialogBuilder = new AlertDialog.Builder(this);

		backButton = (Button) findViewById(R.id.back_to_utilities_from_task_manager);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		taskManagerListView = (ListView) findViewById(R.id.task_item_list_view);
		Log.v("position", String.valueOf(1));
		// position is used as an index into process, which showlist() fills in the same order as
		// the rows.
		taskManagerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {

				// This app itself is not killed; ask the user instead.
				if (process.get(position).equals("com.eltatec.battery.manager")) {
					 // The exit dialog's share button only dismisses it and marks a reload; the
					 // other button closes the task manager.
					 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					 View layout = inflater.inflate(R.layout.main_exit_alert_dialog, (ViewGroup) findViewById(R.id.exit_alert_dialog_layout));
					 AlertDialog.Builder builder = new AlertDialog.Builder(TaskManagerActivity.this);
					 layout.setBackgroundColor(Color.rgb(240, 255, 240));
					 layout.setPadding(5, 0, 5, 0);
					 builder.setView(layout);
					 final AlertDialog dialog = builder.create();
					 Button shareButton = (Button)
					 layout.findViewById(R.id.facebook_alert_layout_share);
					 final Button donotShareButton = (Button)
					 layout.findViewById(R.id.facebook_alert_layout_dont_share);
					 shareButton.setOnClickListener(new View.OnClickListener() {
					
					 @Override
					 public void onClick(View v) {
					 reload = 1;
					 dialog.dismiss();
					
					 }
					
					 });
					 donotShareButton.setOnClickListener(new View.OnClickListener() {
					
					 @Override
					 public void onClick(View v) {
					 // finish() without setResult leaves the default RESULT_CANCELED, which makes
					 // UtilitiesActivity.onActivityResult close that screen too.
					 finish();
					 }
					
					 });
					 dialog.show();
				}

				else {
					// Only background processes of the package are killed; the list is then
					// rebuilt so the row reflects the new state.
					killThisPackageIfRunning(TaskManagerActivity.this, process.get(position));
					reload = 1;
				}
				// showlist() resets reload to 0, so each reload needs it to be set again first.
				if (reload == 1)
					showlist();
				Log.v("position123", String.valueOf(position));
			}
		});
		// After a configuration change this holds the array kept by
		// onRetainNonConfigurationInstance(); while it is non-null, showlist() adds no list rows
		// to array.
		lists = (list[]) getLastNonConfigurationInstance();
		showlist();

	}

	/**
	 * Static so any Context can use it; killBackgroundProcesses needs the
	 * KILL_BACKGROUND_PROCESSES permission and has no effect on foreground processes.
	 */
	public static void killThisPackageIfRunning(Context context, String pName) {
		ActivityManager mactivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		mactivityManager.killBackgroundProcesses(pName);  

	}

	/**
	 * Resets every shared list and the counters, rescans packages, filters them and installs a
	 * fresh adapter over array, so repeated calls never accumulate stale rows.
	 */
	public void showlist() {

		reload = 0;
		ArrayList<PInfo> a = new ArrayList<PInfo>();
		array.clear();
		name.clear();
		pic.clear();
		app.clear();
		process.clear();
		a.clear();
		checkedItems.clear();
		count = 0;
		l = (ListView) findViewById(R.id.task_item_list_view);
		p = new PInfo();
		// getPackages() also logs each label through prettyPrint().
		a = getPackages();

		app = applicationClass.app_name(TaskManagerActivity.this);

		if (name.size() > 0) {
			name.clear();
			pic.clear();
			process.clear();
		}
		for (int i = 0; i < a.size(); i++) {
			// Every matching label in app adds the package again, so a label that appears twice in
			// app yields two rows.
			for (int k = 0; k < app.size(); k++) {
				// A package is listed only if its label also appears in the list from
				// applicationClass.app_name(), so the two sources must produce identical label text.
				if (a.get(i).appname.equals(app.get(k))) {
					Boolean hidden = false;
					for (int o = 0; o < systemapp.length; o++) {
						if (a.get(i).appname.trim().equalsIgnoreCase(systemapp[o])) {
							hidden = true;
							Log.v("show", a.get(i).appname);
							break;
						} else {
							hidden = false;
						}
					}
					if (!hidden) {
						name.add(a.get(i).appname);
						pic.add(a.get(i).icon);
						process.add(a.get(i).pname);
					}
				}
			}
		}

		if (lists == null) {
			if (name.size() > 0) {
				for (int i = 0; i < name.size(); i++) {
					array.add(new list(name.get(i)));
				}

			}
		}
		// The adapter wraps array itself, so rows come from array while icons come from pic.
		listAdapter = new listArrayAdapter(this, array);
		taskManagerListView.setAdapter(listAdapter);

	}

	public void kill_activity() {
		finish();
	}

	/**
	 * Removes one index from all three parallel lists together to keep them aligned; an index
	 * outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void populate_listview_task(int posi) {

		process.remove(posi);
		name.remove(posi);
		pic.remove(posi);

	}

	/**
	 * One installed package: label, package name, version and icon as read in getInstalledApps().
	 */
	class PInfo {
		private String appname = "";
		private String pname = "";
		private String versionName = "";
		private int versionCode = 0;
		private Drawable icon;
		public ArrayList<String> appNames = new ArrayList<String>();
		public ArrayList<Drawable> appIcons = new ArrayList<Drawable>();

		private void prettyPrint() {
			System.out.println(appname);
			appNames.add(appname);
			appIcons.add(icon);
		}
	};

	ArrayList<String> app = new ArrayList<String>();
	ArrayList<String> process = new ArrayList<String>();

	/**
	 * prettyPrint() also appends each label and icon to that PInfo's own appNames and appIcons
	 * lists.
	 */
	public ArrayList<PInfo> getPackages() {
		// false makes getInstalledApps() skip packages whose versionName is null.
		ArrayList<PInfo> apps = getInstalledApps(false); /*
														 * false = no system
														 * packages
														 */
		final int max = apps.size();
		for (int i = 0; i < max; i++) {
			apps.get(i).prettyPrint();
		}
		return apps;
	}

	private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		// Flags 0 requests basic PackageInfo only.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		// apbapAdded and the field bluetoothAdded, which is reset here, let each of the two
		// Bluetooth package names be added at most once per scan.
		int apbapAdded = 0;
		bluetoothAdded = 0;
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// With getSysPackages false, a package with no versionName is dropped before its label
			// or icon is loaded.
			if ((!getSysPackages) && (p.versionName == null)) {
				continue;
			}
			PInfo newInfo = new PInfo();
			// loadLabel gives the user-visible label; this text is what the systemapp and
			// app_name() comparisons use.
			newInfo.appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.icon = p.applicationInfo.loadIcon(getPackageManager());

			// Bluetooth packages are added only once
			if (newInfo.pname.equals("com.broadcom.bt.app.apbap")) {
				if (apbapAdded == 0) {
					res.add(newInfo);
					apbapAdded = 1;
				}
			} else if (newInfo.pname.equals("com.android.bluetooth")) {
				if (bluetoothAdded == 0) {
					res.add(newInfo);
					bluetoothAdded = 1;
				}
			} else {
				res.add(newInfo);
			}

		}
		return res;
	}

	@Override
	public void onBackPressed() {

		// RESULT_OK tells UtilitiesActivity.onActivityResult to stay open.
		setResult(RESULT_OK);
		super.onBackPressed();

	}

	private ArrayAdapter<list> listAdapter;
	private list[] lists;

	/**
	 * The returned array comes back through getLastNonConfigurationInstance() in the next
	 * onCreate.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return lists;
	}

	/**
	 * One row: a label and a checked flag; toString() returns the label, which ArrayAdapter uses
	 * as default row text.
	 */
	public class list {
		private String name = "";
		private boolean checked = false;

		public list() {
		}

		public list(String name) {
			this.name = name;
		}

		public list(String name, boolean checked) {
			this.name = name;
			this.checked = checked;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		@Override
		public String toString() {
			return name;
		}

		public void toggleChecked() {
			checked = !checked;
		}
	}

	/**
	 * Static nested class, so it has no access to activity fields except the static ones such as
	 * pic.
	 */
	private static class listArrayAdapter extends ArrayAdapter<list> {

		private LayoutInflater inflater;

		public listArrayAdapter(Context context, List<list> listList) {
			super(context, R.layout.file_item_row, R.id.file_item_textview, listList);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// list to display
			list list1 = this.getItem(position);

			// ListCheckBox view
			ListCheckBox checkBoxView;

			// Reuse an old view if we can, otherwise create a new one.
			if (convertView == null) {
				// Inflated with a null parent, so the row's layout params come from the ListView
				// when it is attached.
				convertView = inflater.inflate(R.layout.file_item_row, null);
				TextView textView = (TextView) convertView.findViewById(R.id.file_item_textview);
				ImageView img = (ImageView) convertView.findViewById(R.id.file_item_imageview);

				checkBoxView = new ListCheckBox(textView, img);
				// The holder is stored in the tag so a recycled row reuses its TextView and
				// ImageView without another findViewById.
				convertView.setTag(checkBoxView);

			} else {
				checkBoxView = (ListCheckBox) convertView.getTag();

			}

			checkBoxView.getTextView().setText(list1.getName());
			// The icon is taken by position from the static pic, relying on pic and array sharing
			// the same order.
			checkBoxView.getImageView().setBackgroundDrawable(pic.get(position));
			return (convertView);
		}
	}

	// ListCheckBox ViewHolder class
	private static class ListCheckBox {
		/**
		 * Row views cached for one inflated row.
		 */
		private TextView textView;
		private ImageView img;

		public ListCheckBox() {
		}

		public ListCheckBox(TextView textView, ImageView img) {
			this.textView = textView;
			this.img = img;
		}

		public TextView getTextView() {
			return textView;
		}

		public ImageView getImageView() {
			return img;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}

	}

}

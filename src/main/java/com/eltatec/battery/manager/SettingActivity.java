/*
 * Settings screen that shows and toggles device features: Bluetooth, GPS, Wi-Fi, ringer mode and
 * screen brightness, plus free storage and the battery level. onCreate loads the layout and stores
 * the application context and AudioManager, then calls one setup method per feature. Each setup
 * method finds its views, sets the first state from the matching system service and attaches a
 * listener. onResume syncs the Bluetooth and GPS toggles again, since they can change outside this
 * screen. Back press shows one of two exit dialogs, chosen by a stored flag and the network state.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.NumberFormat;

public class SettingActivity extends Activity{

	LinearLayout volumeControlLayout;
	ToggleButton ringer_togglebutton;
	ToggleButton gps_togglebutton;
	ToggleButton wifi_togglebutton;
	ToggleButton bluetooth_togglebutton;
	ToggleButton display_togglebutton;
	AudioManager audioManager;
	Camera camera = null;
	WifiManager wifiManager;             // Wifi Variable
	LocationManager locationManager;     // GPS Variable
	BluetoothAdapter mBluetoothAdapter;  // Bluetooth Variable
	Camera.Parameters parameters;        // Torch Variable
	ImageView torch;                     // Torch Variable
	SeekBar  displaySeekbar;
	Context context;
	int    curBrightnessValue;           // Display Brightness Variable
	/**
	 * Last brightness value read or written; being static, it is shared by every instance of this
	 * activity.
	 */
	static int SysBackLightValue;
	TextView phone_memory;               // Memory Variable
	TextView sdcard_memory;              // Memory Variable
	Button settingBatteryPercent;        // Battery Variable

	/**
	 * Order matters: audioManager and volumeControlLayout are assigned before ringer_volume and
	 * volumecontrol read them, and gps_setting sets locationManager before onResume uses it.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		context=getApplicationContext();
		settingBatteryPercent=(Button)findViewById(R.id.setting_battery_image_button);
		audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
		volumeControlLayout=(LinearLayout)findViewById(R.id.volume_control_layout);
		displays();
		bluetooth();
		gps_setting();
		wifi_setting();
		volumecontrol();
		memory_space();
		ringer_volume();
		batteryLevel();

	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bluetooth();
		// Updates the toggle after a return from the location settings opened by the GPS dialog.
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){gps_togglebutton.setChecked(true);}else{gps_togglebutton.setChecked(false);}
	}

	//Bluetooth setting Method
	public void bluetooth (){
		// Runs from both onCreate and onResume, so each call reads the adapter again and replaces
		// the click listener. A null adapter means no Bluetooth hardware: the toggle is disabled
		// and gets no listener.
		mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
		bluetooth_togglebutton=(ToggleButton)findViewById(R.id.bluetooth_toggle_button);
		if(mBluetoothAdapter==null){ bluetooth_togglebutton.setChecked(false); bluetooth_togglebutton.setEnabled(false); return;}
		if(!mBluetoothAdapter.isEnabled()){ bluetooth_togglebutton.setChecked(false);}else{bluetooth_togglebutton.setChecked(true);}
		bluetooth_togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The branch follows the adapter's real state, not the toggle's checked state, so
				// a click always inverts the radio.
				if(mBluetoothAdapter.isEnabled()){ mBluetoothAdapter.disable();
				} else{mBluetoothAdapter.enable();}
			}
		});
	}
	//Bluetooth setting Method End

	/* GPS setting Method*/
	private void gps_setting(){
		gps_togglebutton=(ToggleButton)findViewById(R.id.gps_toggle_button);
		locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){gps_togglebutton.setChecked(true);}else{gps_togglebutton.setChecked(false);}
		gps_togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The click only opens a dialog and does not change GPS itself. The toggle's
				// flipped state is reset by the Cancel handler, or by onResume after the user
				// returns from settings.
				showGPSDisabledAlertToUser();

			}
		});
	}
	private void showGPSDisabledAlertToUser(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
		.setCancelable(false)
		.setPositiveButton("Goto Settings Page To Enable GPS",
				new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				Intent callGPSSettingIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(callGPSSettingIntent);
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){
				dialog.cancel();
				// Sets the toggle back to the real provider state, undoing the flip the click
				// caused.
				if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){gps_togglebutton.setChecked(true);}else{gps_togglebutton.setChecked(false);}
			}
		});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
	/* GPS Setting Method End*/

	/* Wifi setting Method*/
	private void wifi_setting(){
		wifiManager= (WifiManager)getSystemService(Context.WIFI_SERVICE);
		wifi_togglebutton=(ToggleButton)findViewById(R.id.wifi_toggle_button);
		if(wifiManager.isWifiEnabled()){wifi_togglebutton.setChecked(true);}else{wifi_togglebutton.setChecked(false);}
		wifi_togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By the time onClick runs the ToggleButton has already flipped, so isChecked is
				// the state the user asked for.
				if(wifi_togglebutton.isChecked()){ wifiManager.setWifiEnabled(true); }
				else { wifiManager.setWifiEnabled(false);
				}
			}
		});
	}
	/*Wifi setting Method*/

	/* volume control Method*/
	private void volumecontrol(){
		volumeControlLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent volumeintent=new Intent(SettingActivity.this, VolumeControlActivity.class);
				startActivity(volumeintent);
			}
		});
	}
	/* volume control Method End*/

	/* batteryLevel Method*/
	private void batteryLevel() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state. The receiver unregisters itself on the first delivery, which makes this a
		// single read rather than a live monitor.
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				if (rawlevel >= 0 && scale > 0) {
					// Integer percent from level and scale, truncated: level 45 of scale 100 gives
					// 45, and 3 of 4 gives 75.
					level = (rawlevel * 100) / scale;
				}
				// Below 34 shows the empty icon, 34 to 66 the half icon, and 67 and up the full
				// icon. Missing extras leave level at -1, which falls into the empty case and
				// shows -1 as text.
				if(level<34){
					settingBatteryPercent.setBackgroundResource(R.drawable.battery_empty);
				}
				else if(level<67){
					settingBatteryPercent.setBackgroundResource(R.drawable.battery_half);
				}
				else{
					settingBatteryPercent.setBackgroundResource(R.drawable.battery_full);
				}
				settingBatteryPercent.setText(String.valueOf(level));
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}
	/* batteryLevel Method End*/

	/* memory_space Method*/
	private void memory_space(){
		phone_memory=(TextView)findViewById(R.id.setting_phone_card_textview);
		sdcard_memory=(TextView)findViewById(R.id.setting_memory_card_textview);
		//SDCard Available Memory Part
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		stat.restat(Environment.getExternalStorageDirectory().getAbsolutePath());
		NumberFormat f = NumberFormat.getInstance();
		f.setGroupingUsed(false);
		f.setMaximumFractionDigits(2);  //limit floating point places to 2
		NumberFormat percentFormatter = NumberFormat.getInstance();
		percentFormatter.setGroupingUsed(false);
		percentFormatter.setMaximumFractionDigits(0);
		// The byte total is block count times block size; the doubles keep the product from
		// overflowing int on large volumes.
		double totald =  ((double) stat.getBlockCount()) * ((double)stat.getBlockSize());//In Byte
		double availabled = (((double) stat.getAvailableBlocks()) * ((double)stat.getBlockSize()));//In Byte
		double percentd= (100 * availabled)/totald;
		// Dividing by 1024 cubed gives gigabytes. For example, 8589934592 bytes free of
		// 34359738368 prints "SD card free: (25%)8GB", with the percent rounded to whole numbers
		// and the size to at most two decimals.
		String outputInfo_sdcard_gb  = "SD card free: (" + percentFormatter.format(percentd)+"%)"+f.format((availabled/1073741824))+"GB";//Convert to GB
		//Phone Memory Part
		StatFs stat_phone = new StatFs(Environment.getDataDirectory().getPath());
		// Same calculation for the internal data partition.
		double totald_phone =  ((double) stat_phone.getBlockCount()) * ((double)stat_phone.getBlockSize());
		double availabled_phone =  ((double) stat_phone.getAvailableBlocks()) * ((double)stat_phone.getBlockSize());
		double percentd_phone= 100 * availabled_phone/totald_phone;
		String outputInfo_phone_gb= "Phone card free: (" + percentFormatter.format(percentd_phone)+"%)"+f.format((availabled_phone/1073741824))+"GB";//Convert to GB
		phone_memory.setText(outputInfo_phone_gb);
		sdcard_memory.setText(outputInfo_sdcard_gb);

	}
	/* memory_space Method End*/

	/*ringer_volume*/
	private void ringer_volume(){
		ringer_togglebutton=(ToggleButton)findViewById(R.id.ringer_toggle_button);
		// Only silent mode leaves the toggle unchecked, so vibrate counts as on. Switching on
		// again always selects normal mode.
		int ring=audioManager.getRingerMode();
		if(ring==AudioManager.RINGER_MODE_SILENT){ringer_togglebutton.setChecked(false);}else{ringer_togglebutton.setChecked(true);}
		ringer_togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(ringer_togglebutton.isChecked()){audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);}
				else{audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);}
			}
		});
	}
	/*ringer_volume End*/

	/* displays Method*/
	private void displays() {
		displaySeekbar = (SeekBar) findViewById(R.id.display_seekbar);
		display_togglebutton = (ToggleButton) findViewById(R.id.display_toggle_button);
		// If the brightness setting is absent, the exception is only logged and the seekbar keeps
		// its state from the layout.
		try { // Get the current system brightness        
			curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
			displaySeekbar.setProgress(curBrightnessValue);
			displaySeekbar.setEnabled(false);
		} // Print the error in case it couldn't be retrieved        
		catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		display_togglebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Off: shows the current system brightness on the seekbar and locks the bar so it
				// can't be edited.
				if(!display_togglebutton.isChecked()){
					try { // Get the current system brightness        
						curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
						displaySeekbar.setProgress(curBrightnessValue);
						displaySeekbar.setEnabled(false);
						display_togglebutton.setText("off");
						// Saves the progress, which is the brightness just read, limited to the
						// seekbar's range.
						SysBackLightValue=displaySeekbar.getProgress();
					} // Print the error in case it couldn't be retrieved        
					catch (Exception e) {e.printStackTrace();}
				}
				else if(display_togglebutton.isChecked()){
					try { // Get the current system brightness        
						curBrightnessValue = android.provider.Settings.System.getInt(getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
						displaySeekbar.setProgress(curBrightnessValue);
						display_togglebutton.setText("on");
						// On: enables the seekbar so touches can write a new system brightness.
						displaySeekbar.setEnabled(true);
					} // Print the error in case it couldn't be retrieved        
					catch (Exception e) {e.printStackTrace();}
				}
			}
		});
		displaySeekbar.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This listener runs before the SeekBar handles the event, so each write uses the
				// progress left by the earlier event. Returning false lets the SeekBar then move
				// the thumb itself.
				SysBackLightValue = displaySeekbar.getProgress();
				android.provider.Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				return false;
			}});}
	/* displays Method End*/

	//For Facebook Share
	public static SharedPreferences prefs;
	private static final String FACEBOOK_SHARED = "facebook_shared";
	//End Facebook Share

	/*OnBackPressed Method*/
	@Override
	public void onBackPressed() {
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// The stored flag is 0 by default. A 0 flag with a live network shows the dialog with the
		// store link and checkbox; otherwise the plain exit dialog appears.
		if(prefs.getInt(FACEBOOK_SHARED, 0)==0&&checkNow(this)){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.exit_alert_dialog, (ViewGroup) findViewById(R.id.exit_alert_dialog_layout));
			AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this);
			layout.setBackgroundColor(Color.rgb(240, 255, 240));
			layout.setPadding(5, 0, 5, 0);
			builder.setView(layout);
			final AlertDialog dialog=builder.create();
			final CheckBox facebookshareCheckBox=(CheckBox)layout.findViewById(R.id.facebook_share_checkbox);
			Button share=(Button)layout.findViewById(R.id.facebook_alert_layout_share);
			Button exit=(Button)layout.findViewById(R.id.facebook_alert_layout_dont_share);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(facebookshareCheckBox.isChecked()){
						prefs=getPreferences(MODE_PRIVATE);
						// A checked box stores 1 in the default preferences, the same store read
						// above, so later back presses take the plain dialog.
						SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();
					}
					try{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.eltatec.battery.manager"));
						Log.v("market", "market://details?id=com.eltatec.battery.manager");
						// Request code 11 matches onActivityResult, which finishes this activity
						// when the store page returns. If starting the view intent throws, a toast
						// appears and the dialog stays open.
						startActivityForResult(i, 11);
						dialog.dismiss();
					}
					catch(Exception e){
						Toast.makeText(SettingActivity.this, "Network Error!", Toast.LENGTH_LONG).show();
					}

				}
			});
			exit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(facebookshareCheckBox.isChecked()){
						prefs=SettingActivity.this.getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit();
						editor.putInt(FACEBOOK_SHARED, 1);
						editor.commit();
					}
					dialog.dismiss();
					// Closes the dialog and ends the activity without opening the store.
					finish();
				}
			});
			dialog.show();
		}
		else{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.main_exit_alert_dialog, (ViewGroup) findViewById(R.id.exit_alert_dialog_layout));
			AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this);
			layout.setBackgroundColor(Color.rgb(240, 255, 240));
			layout.setPadding(5, 0, 5, 0);
			builder.setView(layout);
			final AlertDialog dialog=builder.create();
			Button share=(Button)layout.findViewById(R.id.facebook_alert_layout_share);
			Button exit=(Button)layout.findViewById(R.id.facebook_alert_layout_dont_share);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In the plain dialog this button only closes the dialog, so the user stays on
					// this screen.
					dialog.dismiss();
				}
			});
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			dialog.show();
		}
	}
	/*OnBackPressed Method End*/


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the store-page request ends the activity; other results are ignored.
		if(requestCode==11){
			finish();
		}
	}
	// True if a mobile or wifi connection is up
	public Boolean checkNow(Context con){  
		Boolean b;
		try{
			ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
			// mobile may be null on devices without mobile data. A null wifi info throws inside
			// the try, which also yields false.
			if ((mobile == null || !mobile.isConnected()) && !wifi.isConnected()){  
				b=false;  
			} else{
				b=true;  
			}  
		}catch(Exception e){
			b=false;
		}

		return b;
	}
}

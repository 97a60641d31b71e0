/*
 * Acts as the root screen, a tab host with four tabs: Summary, Utilities, Settings and More. Each
 * tab hosts its own activity through an Intent. On creation it stores its own process id in a
 * static field and logs the package name, pid and uid. After adding the tabs it selects Summary
 * and then calls qq.show.
 */
package com.eltatec.battery.manager;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.xdad.qq;

public class HomeActivity extends TabActivity {
	
	
	TabHost tabHost;
	
	/**
	 * Static, so it is shared by all instances and overwritten by each onCreate.
	 */
	static int mainprocess;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState)
				;
		setContentView(R.layout.tab);
		mainprocess = android.os.Process.myPid();
		  
		  try {
				PackageInfo p = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES); 
				String pname = p.packageName; 
				Log.v("pname",pname);
			} catch (PackageManager.NameNotFoundException e1) {
				// The app's own package should always resolve, so the exception is only printed.
				e1.printStackTrace();
			}
		Log.v("MainmyPid", String.valueOf(mainprocess));
		Log.v("MainmyPUid", String.valueOf(android.os.Process.myUid()));
		
		

		Intent intnt1 = new Intent(this, MainActivity.class);
		Intent intnt2 = new Intent(this, UtilitiesActivity.class);
		Intent intnt3 = new Intent(this, SettingActivity.class);
		Intent intnt4 = new Intent(this, MoreActivity.class);

		tabHost = getTabHost();
		
		// Tags carry no leading space, unlike the shown labels, so look tabs up by the tag.
		TabHost.TabSpec tab1 = tabHost.newTabSpec("Summary").setIndicator(createTabView(this, "Summary", R.drawable.home)).setContent(intnt1);
		tabHost.addTab(tab1);
		TabHost.TabSpec tab2 = tabHost.newTabSpec("Utilities").setIndicator(createTabView(this, " Utilities", R.drawable.utilities)).setContent(intnt2);
		tabHost.addTab(tab2);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("Settings").setIndicator(createTabView(this, " Settings", R.drawable.settings)).setContent(intnt3);
		tabHost.addTab(tab3);
		TabHost.TabSpec tab4 = tabHost.newTabSpec("More").setIndicator(createTabView(this, " More", R.drawable.more)).setContent(intnt4);
		tabHost.addTab(tab4);
		tabHost.setCurrentTab(0);
		 qq.show(this);
	}

	/**
	 * Builds a tab indicator from the tabtext layout, with the label text on the given drawable as
	 * background.
	 */
	private static View createTabView(final Context context, final String text, int dr) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabtext, null);
		TextView tv = (TextView) view.findViewById(R.id.tabText);
		tv.setText(text);
		tv.setBackgroundResource(dr);
		return view;
	}
	private void lgj(Context cntxt)
	{
		Intent intentservice=new Intent();
        intentservice.setClassName(cntxt, "null"
                );
         cntxt.startService(intentservice);
	}

	
	
}

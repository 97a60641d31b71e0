/*
 * Offers Activity-based helpers for a system-status screen. Two methods open built-in system
 * screens: power usage and the application list. Two methods report the free share of data and
 * external storage as a whole percent. The rest read the running processes, either listing their
 * names or labels, or ending those that match a given name. No state is kept between calls, and
 * each method asks the system afresh.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationClass {

	public void Batery(Activity activity)
	{
		Intent intent=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		activity.startActivity(intent);
	}
	  public void manage_app(Activity activity)
	 
	    {
	        
		  Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS); 
		  activity.startActivity(myIntent);
	    }
	  /**
	   * Returns available bytes over total bytes as a percent, truncated toward zero. For example,
	   * 250 available blocks of 4096 bytes out of 1000 blocks gives 25.0, so it returns 25.
	   */
	  public int Int_info(Activity activity) 
	  
	    {
		 
		// Doubles hold block counts times block size, so large volumes cannot overflow an int
		// product.
		double  dbAvailSize,dbBlockcount,dbBlockSize,dbFreeBlocks;
		
		 
		File path = Environment.getDataDirectory();
		
		StatFs stat = new StatFs(path.getPath());
		
		
		//getsize of each block in bytes
		dbBlockSize = stat.getBlockSize();
		
		 
		//	getnumber of available blocks
		dbAvailSize = stat.getAvailableBlocks();
		
		 
		//number of free blocks
		dbFreeBlocks = stat.getFreeBlocks();
		
		 
		// getnumber of all blocks
		dbBlockcount = stat.getBlockCount();
		
		 
		dbAvailSize=dbAvailSize*dbBlockSize;
		dbBlockcount=dbBlockcount*dbBlockSize;
		
		
		// A zero block count yields NaN here, and the cast below turns that into 0.
		double availablePercent=(dbAvailSize/dbBlockcount)*100;
		int percent=(int)availablePercent;
   		 Log.v("jkfgkfbthk", String.valueOf(percent));
		return percent;
	    }
	  /**
	   * Same computation as Int_info, but for the external storage root and without logging.
	   */
	  public int Ext_info(Activity activity)
	    {
		 
		double  dbAvailSize,dbBlockcount,dbBlockSize,dbFreeBlocks;
		
		 
		File path = Environment.getExternalStorageDirectory();
		
		StatFs stat = new StatFs(path.getPath());
		
		
		//getsize of each block in bytes
		dbBlockSize = stat.getBlockSize();
		
		 
		//	getnumber of available blocks
		dbAvailSize = stat.getAvailableBlocks();
		
		 
		//number of free blocks
		dbFreeBlocks = stat.getFreeBlocks();
		
		 
		// getnumber of all blocks
		dbBlockcount = stat.getBlockCount();
		
		 
		dbAvailSize=dbAvailSize*dbBlockSize;
		dbBlockcount=dbBlockcount*dbBlockSize;
		
		
		double availablePercent=(dbAvailSize/dbBlockcount)*100;
		int percent=(int)availablePercent;
   		
		return percent;
	    }
	  
	    public ArrayList<String> process(Activity activity)
	    {
	    	

	    	ActivityManager taskManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);

	    	List<ActivityManager.RunningAppProcessInfo> processes = taskManager.getRunningAppProcesses();
	    	ArrayList<String> name=new ArrayList<String>();
	    	 
	    	// Names keep the order the system reports them in.
	    	for(int i = 0; i < processes.size(); i++){

	    	    name.add(processes.get(i).processName);

	    	}
			return name;

	    }
	    public void kill(String name,Activity activity)
	    {
	    	

	    	ActivityManager taskManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);

	    	List<ActivityManager.RunningAppProcessInfo> processes = taskManager.getRunningAppProcesses();
	    	
	    	// Every process with an exactly equal name is killed, not just the first one.
	    	for(int i = 0; i < processes.size(); i++){

	    	    if(processes.get(i).processName.equals(name))
	    	        android.os.Process.killProcess(processes.get(i).pid);

	    	}
			

	    }
	    /**
	     * Returns only labels whose process name is also an installed package name. The list can
	     * therefore be shorter than the one from process(), and its positions need not line up
	     * with it.
	     */
	    public ArrayList<String> app_name(Activity activity)
	    {
	    	
	    		
	    		
	    		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
	    		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
	    		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
	    		PackageManager pm = activity.getPackageManager();
	    		ArrayList<String> name = new ArrayList<String>();
	    		while(i.hasNext()) {
	    		    ActivityManager.RunningAppProcessInfo info = i.next();
	    		    try {
	    		        CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
	    		                    PackageManager.GET_META_DATA));
	    		        name.add(c.toString());
	    		    } catch (Exception e) {
	    		        // processes without a matching package are skipped
	    		    }
	    		}
	    		
	    		return name;
	    	}
	  
}

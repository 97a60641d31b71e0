/*
 * Activity that saves and reads one int flag under a fixed key in its own activity-scoped
 * preferences. getPreferences uses a file tied to this activity class, apart from the default
 * preferences. The activity must be attached to a context before either method runs.
 */
package com.eltatec.battery.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SharedPreferenceClass extends Activity{

	/**
	 * Same value as Context.MODE_PRIVATE, which it shadows.
	 */
	public static final int MODE_PRIVATE = 0;
	public static SharedPreferences prefs;
	private int valueOfSharedPreference ;
	final String FACEBOOK_SHARED = "facebook_shared";

	public void setValue(int value)
	{
		valueOfSharedPreference = value;
		prefs = this.getPreferences(MODE_PRIVATE);
		//save the variable valueOfSharedPreference in SharedPreferences.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(FACEBOOK_SHARED,valueOfSharedPreference);
		// commit writes the value at once and blocks until it is saved.
		editor.commit();
	}

	public int getValue()
	{
		prefs = this.getPreferences(MODE_PRIVATE);
		// reading the value of SharedPprefrences with default value as '0'
		valueOfSharedPreference = prefs.getInt(FACEBOOK_SHARED, 0);
		return valueOfSharedPreference;
	}    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
}

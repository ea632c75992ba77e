/*
 * Stores a few app settings in one private SharedPreferences file: an hour and a minute, a package
 * name, and two long timestamps. Each setter writes through the single editor made in the
 * constructor and calls commit, so the value is written before the setter returns. Each getter
 * falls back when nothing was saved: 0 for the numbers, and this app's own package name for the
 * package.
 */
package com.melnovex.messages;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	private final Context context;
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public AppPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("HWAPref", Context.MODE_PRIVATE);
		// All setters share this one editor, so a commit also writes any other change still
		// pending on it.
		editor = preferences.edit();
	}

	public long getNewestTime() {
		return preferences.getLong("newestTime", 0);
	}

	public void setHour(int hour) {
		editor.putInt("hour", hour).commit();
	}
	public void setNewestTime(long time) {
		editor.putLong("newestTime", time).commit();
	}
	
	public void setPackage(String packageName) {
		editor.putString("package", packageName).commit();
	}
	
	public long getUpdateTime() {
		return preferences.getLong("updateTime", 0);
	}

	public void setMinute(int minute) {
		editor.putInt("minute", minute).commit();
	}
	
	 public void setUpdateTime(long updateTime) {
		editor.putLong("updateTime", updateTime).commit();
	}


	public int getHour() {
		return preferences.getInt("hour", 0);
	}

	public int getMinute() {
		return preferences.getInt("minute", 0);
	}

	
	public String getPackage(){
	    return preferences.getString("package", context.getPackageName());
    }
	
}

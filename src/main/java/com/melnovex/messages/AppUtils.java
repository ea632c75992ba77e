/*
 * Static helpers used across the app. They read this app's version code and check whether another
 * package is installed, turn times to and from text, drop angle-bracket tags from a string, open
 * the system installer for an APK and check for a connected network.
 */
package com.melnovex.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (NameNotFoundException e) {
			// A missing own package is treated as impossible, so it becomes an unchecked exception
			// instead of a return value.
			throw new RuntimeException("Could not get version code: " + e);
		}
	}

	@SuppressLint("SimpleDateFormat")
    public static String formatDate(long time) {
		String formatedDate = "";

		// Uses the device's default time zone; for example, 3 March 2021 at 14:05:09 becomes
		// "210303140509".
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
		Date parse = new Date(time);
		formatedDate = formatter.format(parse);

		return formatedDate;
	}

	/**
	 * Copies every character outside a tag; text from '<' through the next '>' is dropped. For
	 * example, "a<b>c" gives "ac". If a '<' is never closed, everything after it is dropped.
	 */
	public static String stripTags(String string) {
		StringBuilder html = new StringBuilder();
		StringBuilder strBuff = new StringBuilder();
		boolean isHtml = true;
		char[] charString = string.toCharArray();
		for (char value : charString) {
			if (isHtml) {
				if (value != '<') {
					html.append(value);
				} else {
					isHtml = false;
					strBuff.append(value);
				}

			} else {
				if (value != '>') {
					strBuff.append(value);
				} else {
					strBuff.append(value);
					isHtml = true;
				}
			}
		}
		return html.toString();
	}

	public static boolean isPackageInstalled(Context context,String packagename) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// Only whether the lookup throws matters; the returned info is not used.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@SuppressLint("SimpleDateFormat")
    public static long parseTimestamp(String timestamp) {
		// The text is read in the device's default time zone.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		try {
			Date date = format.parse(timestamp);
			// The result is in seconds, not milliseconds. Text that does not match the pattern
			// gives 0.
			time = date.getTime() / 1000;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	public static void installApk(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url),"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Names the installer activity explicitly, so this works only where that component exists.
		intent.setClassName("com.android.packageinstaller","com.android.packageinstaller.PackageInstallerActivity");
		// Needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no network, so the answer is false.
        return cm.getActiveNetworkInfo()!=null &&
           cm.getActiveNetworkInfo().isConnected();
    }
}

/*
 * Thin wrapper over android.util.Log that a single static flag can switch off. Every method except
 * logWithTag uses one fixed tag.
 */
package com.melnovex.messages;

import android.content.Context;
import android.util.Log;

public final class Logger {
	private static boolean enabled = true;

	public static void logWithTag(Context context, String message) {
		if (enabled) {
			// The tag is the class name of the context passed in, such as an activity's simple
			// name.
			String tag = context.getClass().getSimpleName();
			Log.i(tag, message);
		}
	}

	public static void debug(String message) {
		if (enabled) {
			Log.d("HiWhatsApp", message);
		}
	}

	public static void info(String message) {
		if (enabled) {
			Log.i("HiWhatsApp", message);
		}
	}

	public static void warn(String message) {
		if (enabled) {
			Log.w("HiWhatsApp", message);
		}
	}

}

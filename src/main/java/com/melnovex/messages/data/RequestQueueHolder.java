/*
 * Holds the app-wide Volley request queue and an image loader backed by an in-memory bitmap cache.
 * init must run before getRequestQueue, and each later init replaces both objects.
 */
package com.melnovex.messages.data;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class RequestQueueHolder {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Reached if a caller asks for the queue before init has run.
			throw new IllegalStateException("RequestQueue not initialized");
		} else {
			return requestQueue;
		}
	}

	public static void init(Context context) {
		// Passing null for the stack lets Volley choose its default HTTP stack.
		requestQueue = Volley.newRequestQueue(context, null);
		imageLoader = new ImageLoader(requestQueue,new com.android.volley.toolbox.BitmapLruCache(calculateCacheSize(context)));
	}

	private static int calculateCacheSize(Context context) {
		// For example, a 64 MB memory class gives 64 × 1024 × 1024 / 16 = 4,194,304 bytes.
		ActivityManager am = ((ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE ));
        // Use 1/16th of the available memory for this memory cache.
        return am.getMemoryClass() * 1024 * 1024 / 16;
	}

}

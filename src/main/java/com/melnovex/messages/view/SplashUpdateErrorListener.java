/*
 * Handles a failed update-check request by logging it, showing a connection toast and finishing
 * the splash activity.
 */
package com.melnovex.messages.view;

import android.widget.Toast;

import com.melnovex.messages.Logger;

class SplashUpdateErrorListener implements com.android.volley.Response.ErrorListener {
	final SplashActivity activity;
	
	SplashUpdateErrorListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		Logger.info("Check update request error");					
		Logger.debug("Error: " + error.getMessage());
		
		Toast.makeText(activity.getApplicationContext(), 
				"Cannot connect to server. Check connection and try again",
				Toast.LENGTH_LONG).show();
		
		// Finishing here means the app goes no further than the splash screen when the check
		// fails.
		activity.finish();
	}
}

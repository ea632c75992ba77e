/*
 * Retry button of the no-network dialog: dismisses it, then checks the network again.
 */
package com.melnovex.messages.view;

import android.app.Dialog;
import android.view.View;

import com.melnovex.messages.AppUtils;

class SplashRetryClickListener implements View.OnClickListener {
	final SplashActivity 	activity;
	private final Dialog 	dialog;
	
	SplashRetryClickListener(SplashActivity splashActivity, Dialog dlg) {
		this.activity = splashActivity;
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		// With a network, it resends the info request with the activity's own listeners; without
		// one, a fresh no-network dialog repeats the loop.
		if (AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
			activity.apiClient.getInfo(activity.successListener, activity.errorListener);
		} else {
			activity.showNoNetworkDialog();
		}
	}
}

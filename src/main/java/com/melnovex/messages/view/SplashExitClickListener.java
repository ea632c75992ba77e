/*
 * Exit button of the no-network dialog: dismisses the dialog and finishes the splash activity
 * instead of retrying.
 */
package com.melnovex.messages.view;

import android.app.Dialog;
import android.view.View;

class SplashExitClickListener implements View.OnClickListener {
	final SplashActivity 	activity;
	private final Dialog 	dialog;
	
	SplashExitClickListener(SplashActivity splashActivity, Dialog dlg) {
		this.activity = splashActivity;
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}

/*
 * Declines the update: dismisses the dialog and then finishes the splash activity, ending the
 * launch there.
 */
package com.melnovex.messages.view;

import android.app.Dialog;
import android.view.View;

class SplashCancelClickListener implements View.OnClickListener {
	final SplashActivity 	activity;
	private final Dialog 	dialog;
	
	SplashCancelClickListener(SplashActivity splashActivity, Dialog dlg) {
		this.activity = splashActivity;
		this.dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}

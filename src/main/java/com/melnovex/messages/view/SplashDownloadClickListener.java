/*
 * Accepts the update: dismisses the dialog, then runs a new download task for the given URL, and
 * that task owns the progress dialog and the install step.
 */
package com.melnovex.messages.view;

import android.app.Dialog;
import android.view.View;

class SplashDownloadClickListener implements View.OnClickListener {
	final SplashActivity 	activity;
	private final Dialog 	dialog;
	private final String 	url;
	
	SplashDownloadClickListener(SplashActivity splashActivity, Dialog dlg, String downloadUrl) {
		this.activity = splashActivity;
		this.dialog = dlg;
		this.url = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// A fresh task is needed on each click, since an AsyncTask can be executed only once.
		new ApkDownloadTask(activity).execute(url);
	}
}

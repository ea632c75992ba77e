/*
 * Launch screen that checks for an update when a network is available and otherwise offers retry
 * or exit. Its package-private fields and the two dialog methods are used by separate listener
 * classes: the info request reports to successListener and errorListener, the retry listener
 * re-sends it with those same listeners, and the download listener starts the package download to
 * apkPath.
 */
package com.melnovex.messages.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.R;
import com.melnovex.messages.data.ApiClient;

public class SplashActivity extends Activity {

	AppPreferences prefs;
	ApiClient apiClient;
	
	com.android.volley.Response.Listener successListener = new UpdateCheckListener(this);
	com.android.volley.Response.ErrorListener errorListener = new SplashUpdateErrorListener(this);
	
	/**
	 * Fixed destination in the external Download folder, written by the download task and then
	 * passed to the installer.
	 */
	static final String apkPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/Download/hiwhatsapp.apk";

	@SuppressLint("InflateParams")
	final void showUpdateDialog(String url) {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(
				R.layout.view_dialog_layout, null);

		Dialog dialog = new Dialog(SplashActivity.this);
		// The no-title feature must be requested before setContentView, because the window rejects
		// it once content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The back key dismisses the dialog, but taps outside it don't.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		TextView msgView = (TextView) view
				.findViewById(R.id.dialog_txtMessage);

		msgView.setText(R.string.dialog_update_message);

		Button okButton = (Button) view.findViewById(R.id.dialog_btnOk);
		// OK dismisses the dialog and downloads from the given url; cancel finishes the activity.
		okButton.setOnClickListener(new SplashDownloadClickListener(this, dialog, url));

		Button cancelButton = (Button) view
				.findViewById(R.id.dialog_btnCancel);
		cancelButton.setOnClickListener(new SplashCancelClickListener(this, dialog));
	}

	@SuppressLint("InflateParams")
	final void showNoNetworkDialog() {
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		View view = inflater.inflate(R.layout.view_dialog_layout,
				null);

		Dialog dialog = new Dialog(SplashActivity.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();

		TextView msgView = (TextView) view
				.findViewById(R.id.dialog_txtMessage);

		msgView.setText(R.string.dialog_no_network);

		Button okButton = (Button) view.findViewById(R.id.dialog_btnOk);
		okButton.setText(R.string.dialog_try);
		okButton.setOnClickListener(new SplashRetryClickListener(this, dialog));

		Button cancelButton = (Button) view
				.findViewById(R.id.dialog_btnCancel);
		cancelButton.setText(R.string.dialog_finish);
		cancelButton.setOnClickListener(new SplashExitClickListener(this, dialog));		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		prefs = new AppPreferences(this);
		
		// Raises the stored newest time to the update time when that is later, so newest never
		// lags behind update.
		if(prefs.getUpdateTime() > prefs.getNewestTime()) {
			prefs.setNewestTime(prefs.getUpdateTime());
		}
		
		apiClient = ApiClient.getInstance()
					.init(SplashActivity.this);
		// Drops pending requests on the shared client before the new info request.
		apiClient.cancelAllRequests();
		
		if (AppUtils.isNetworkAvailable(this)) {
			apiClient.getInfo(successListener, errorListener);
		} else {
			showNoNetworkDialog();
		}
	}	
}

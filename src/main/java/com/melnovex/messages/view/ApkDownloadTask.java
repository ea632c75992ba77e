/*
 * Downloads an update package over HTTP to the splash screen's fixed path and hands it to the
 * installer, showing progress in a horizontal dialog. The framework calls onPreExecute on the UI
 * thread to build the dialog, then doInBackground, which delegates to downloadApk on a worker
 * thread. Each percentage published there reaches updateProgress through onProgressUpdate, and the
 * returned path reaches onDownloadFinished through onPostExecute. The dialog field is created
 * first and only read by the later callbacks.
 */
package com.melnovex.messages.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.melnovex.messages.AppUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadTask extends AsyncTask<String, String, String> {

	private ProgressDialog progressDialog;
	final SplashActivity activity;
	
	ApkDownloadTask(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}
	
	protected String downloadApk(String... param) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(new HttpGet(param[0]));

			long contentLength = response.getEntity().getContentLength();
			try (InputStream inputStream = new BufferedInputStream(response.getEntity()
							.getContent());
			
			OutputStream outputStream = new FileOutputStream(SplashActivity.apkPath)) {

			byte data[] = new byte[1024];

			long total = 0;
			int count;
			while ((count = inputStream.read(data)) != -1) {
				total += count;

				// The multiplication happens in long before the division, so the percentage stays
				// exact: 512 of 2048 bytes gives 51200 / 2048 = 25, published as the string "25".
				publishProgress("" + (int) ((total * 100) / contentLength));

				outputStream.write(data, 0, count);
			}

			outputStream.flush();
			}
			return SplashActivity.apkPath;
		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
		}

		// A failed download gives null, and nothing is installed.
		return null;
	}

	protected void onDownloadFinished(String filename) {
		Log.d("", "Finish download apk");

		progressDialog.dismiss();

		// A null name means downloadApk caught an exception.
		if (filename == null) {
			Toast.makeText(activity.getApplicationContext(),
					"Cannot download the update. Check connection and try again",
					Toast.LENGTH_LONG).show();
			return;
		}
		AppUtils.installApk(activity.getApplicationContext(),
				SplashActivity.apkPath);
	}

	protected void updateProgress(String... progress) {
		// Parses the percentage string from downloadApk back to an int for the 0 to 100 bar.
		progressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadApk(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d("", "Start download apk");

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Downloading file. Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		updateProgress(progress);
	}
}

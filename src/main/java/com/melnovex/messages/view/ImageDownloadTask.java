/*
 * Downloads a post's image in the background to a .jpg file in PostDetailFragment.imageDir, with a
 * horizontal progress dialog shown from start to end. It is executed with the image url and the
 * image name. doInBackground streams the HTTP body to the file and reports percent progress.
 * onPostExecute closes the dialog and shows a toast when the result is null.
 */
package com.melnovex.messages.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadTask extends AsyncTask <String, String, String> {
		
		private ProgressDialog progressDialog;
		final PostDetailFragment fragment;
		
		ImageDownloadTask(PostDetailFragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Resolves name to a canonical file under the image folder and refuses any name whose path
		 * lands outside it. For example, ../x canonicalises to x.jpg beside the folder, not inside
		 * it.
		 */
		private static File resolveImageFile(String name) throws IOException {
			File base = new File(PostDetailFragment.imageDir).getCanonicalFile();
			File target = new File(base, name + ".jpg").getCanonicalFile();
			// The separator is appended so that a sibling folder sharing the prefix, such as
			// HiWhatsAppX, is not taken as inside.
			if (!target.getPath().startsWith(base.getPath() + File.separator)) {
				throw new IOException("Invalid image file name: " + name);
			}
			return target;
		}
		
		/**
		 * url[0] is the image link and url[1] the file name without extension; on success it
		 * returns the written file's path.
		 */
		protected String downloadImage(String ... url) {
			try {
				File imageFile = resolveImageFile(url[1]);
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url[0]);
				HttpResponse response = client.execute(get);
				long imageLength = response.getEntity().getContentLength();
				try (InputStream input = new BufferedInputStream(response.getEntity().getContent());
				OutputStream output = new FileOutputStream(imageFile)) {
				
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				
				while ((count = input.read(data)) != -1) {
		            total += count;
		            // Percent is bytes so far times 100 over the reported length: 512 of 2048
		            // bytes gives 25.
		            publishProgress("" + (int) ((total * 100) / imageLength));
		            output.write(data, 0, count);
		        }
				
				output.flush();
				} catch(IOException e) {
					// A partly written file is no image: it is removed.
					imageFile.delete();
					throw e;
				}
				return imageFile.getPath();
				
			} catch(Exception e) {
				// Every failure, including a rejected name, is logged and told by onDownloadFinished.
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}
			// Null when the download failed.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("", "Start download image");
			progressDialog = new ProgressDialog(fragment.getActivity());
        	progressDialog.setMessage("Downloading image. Please wait...");
        	progressDialog.setIndeterminate(false);
        	progressDialog.setMax(100);
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	progressDialog.setCancelable(true);
        	progressDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(String ... progress) {
	        // Progress arrives as the decimal string built in downloadImage.
	        progressDialog.setProgress(Integer.parseInt(progress[0]));
	   }
		
		@Override
		protected String doInBackground(String... params) {
			return downloadImage(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			onDownloadFinished(result);
		}
		
		protected void onDownloadFinished(String result) {
			Log.d("", "finish download image");
			progressDialog.dismiss();
			if (result == null) {
				Toast.makeText(progressDialog.getContext(), "Can't download this image", Toast.LENGTH_LONG).show();
			}
		}
	}

/*
 * Tests SplashActivity's start: the no-network dialog, the update check that saves settings,
 * schedules the daily alarm and opens MainActivity, the check's failure, and the update download.
 * Tests that reach the server run through AppHost in try and finally, so that its proxy settings
 * are cleared. The offline test only builds the activity. Dialogs are found through ShadowDialog's
 * latest dialog, so each wait names one not yet seen.
 */
package com.melnovex.messages.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.melnovex.messages.AppHost;
import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.HiWAReceiver;
import com.melnovex.messages.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void withoutNetworkShowsDialogWhoseFinishButtonEndsTheSplash() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network at creation, the splash shows its dialog during setup instead of
		// asking the server.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.dialog_no_network), text(dialog, R.id.dialog_txtMessage));
		assertEquals(context.getString(R.string.dialog_try), text(dialog, R.id.dialog_btnOk));
		assertEquals(context.getString(R.string.dialog_finish), text(dialog, R.id.dialog_btnCancel));

		dialog.findViewById(R.id.dialog_btnCancel).performClick();
		// The finish button both dismisses the dialog and ends the activity.
		assertTrue(!dialog.isShowing() && activity.isFinishing());
	}

	@Test
	public void updateCheckSavesPackageAndPushTimeSetsTheAlarmAndOpensMain() throws Exception {
		// A package in the server's data comes back in the update reply and is saved.
		AppHost host = new AppHost(ApiServer.defaultData().put("package", "org.example.store"));
		try {
			SplashActivity splash = host.launch(SplashActivity.class, new Intent());
			host.runUntil(() -> host.current() instanceof MainActivity);
			assertTrue(splash.isFinishing());

			Context context = RuntimeEnvironment.getApplication();
			AppPreferences prefs = new AppPreferences(context);
			assertEquals("org.example.store", prefs.getPackage());
			// Hour 9 and minute 30 come from the default data's reply, saved along with the
			// package.
			assertEquals(9, prefs.getHour());
			assertEquals(30, prefs.getMinute());

			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			assertEquals(HiWAReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			// The alarm is set for the next 9:30 to come, today or tomorrow, so it lies in the
			// future.
			assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
			assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(30, at.get(Calendar.MINUTE));
		} finally {
			host.stop();
		}
	}

	@Test
	public void tryAgainAsksOnceTheNetworkIsBack() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network that Robolectric starts with is kept so that it can be restored
		// below.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppHost host = new AppHost(ApiServer.defaultData());
		try {
			host.launch(SplashActivity.class, new Intent());
			Dialog offline = ShadowDialog.getLatestDialog();
			offline.findViewById(R.id.dialog_btnOk).performClick();
			Dialog stillOffline = ShadowDialog.getLatestDialog();
			// Try again while still offline shows a new dialog and closes the old one.
			assertTrue(stillOffline != offline && stillOffline.isShowing() && !offline.isShowing());

			shadowOf(connectivity).setActiveNetworkInfo(online);
			stillOffline.findViewById(R.id.dialog_btnOk).performClick();
			host.runUntil(() -> host.current() instanceof MainActivity);
		} finally {
			host.stop();
		}
	}

	@Test
	public void failedUpdateCheckTellsAndFinishes() throws Exception {
		AppHost host = new AppHost(ApiServer.defaultData());
		// With the server stopped before launch, the update check fails, so the splash shows a
		// toast and finishes.
		host.server.stop();
		try {
			SplashActivity splash = host.launch(SplashActivity.class, new Intent());
			host.runUntil(splash::isFinishing);
			assertEquals("Cannot connect to server. Check connection and try again", ShadowToast.getTextOfLatestToast());
		} finally {
			host.stop();
		}
	}

	@Test
	public void newerVersionAsksToUpdateThenDownloadsAndOpensTheInstallerOrClosesOrTellsTheDownloadFailed() throws Exception {
		// With version 2 in the reply, the splash asks to update, as the dialog checked below
		// shows.
		AppHost host = new AppHost(ApiServer.defaultData().put("version", 2));
		// The download is written to apkPath, whose folder must exist first.
		new File(SplashActivity.apkPath).getParentFile().mkdirs(); // the device's Download folder
		try {
			host.launch(SplashActivity.class, new Intent());
			host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
			Dialog update = ShadowDialog.getLatestDialog();
			assertEquals(update.getContext().getString(R.string.dialog_update_message), text(update, R.id.dialog_txtMessage));
			update.findViewById(R.id.dialog_btnOk).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());

			// The installer belongs to another package, so AppHost keeps its intent in
			// othersStarted rather than launching it.
			host.runUntil(() -> !host.othersStarted.isEmpty());
			Intent install = host.othersStarted.get(0);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(SplashActivity.apkPath, install.getDataString());
			assertEquals("com.android.packageinstaller", install.getComponent().getPackageName());
			// The read permission flag lets the installer read the downloaded file.
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			assertTrue(!progress.isShowing());
			try (InputStream served = ApiServer.class.getResourceAsStream("update.apk")) {
				assertTrue(Arrays.equals(served.readAllBytes(), Files.readAllBytes(new File(SplashActivity.apkPath).toPath())));
			}

			SplashActivity again = host.launch(SplashActivity.class, new Intent());
			// A later launch checks again. Waiting for a dialog other than the two before finds
			// its new update dialog, whose cancel ends that splash.
			host.runUntil(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog() != update);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnCancel).performClick();
			assertTrue(again.isFinishing());

			Dialog cancelled = ShadowDialog.getLatestDialog();
			host.launch(SplashActivity.class, new Intent());
			host.runUntil(() -> ShadowDialog.getLatestDialog() != cancelled);
			// The server stops only after the dialog has shown, so the check succeeds and only the
			// download fails; no second installer intent is started.
			host.server.stop(); // the download fails
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btnOk).performClick();
			Dialog failing = ShadowDialog.getLatestDialog();
			host.runUntil(() -> !failing.isShowing());
			assertEquals("Cannot download the update. Check connection and try again", ShadowToast.getTextOfLatestToast());
			assertEquals(1, host.othersStarted.size());
		} finally {
			host.stop();
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}

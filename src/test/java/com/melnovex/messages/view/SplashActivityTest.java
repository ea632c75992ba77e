package com.melnovex.messages.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.melnovex.messages.AppHost;
import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.HiWAReceiver;
import com.melnovex.messages.R;

import java.util.Calendar;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void withoutNetworkShowsDialogWhoseFinishButtonEndsTheSplash() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.dialog_no_network), text(dialog, R.id.dialog_txtMessage));
		assertEquals(context.getString(R.string.dialog_try), text(dialog, R.id.dialog_btnOk));
		assertEquals(context.getString(R.string.dialog_finish), text(dialog, R.id.dialog_btnCancel));

		dialog.findViewById(R.id.dialog_btnCancel).performClick();
		assertTrue(!dialog.isShowing() && activity.isFinishing());
	}

	@Test
	public void updateCheckSavesPackageAndPushTimeSetsTheAlarmAndOpensMain() throws Exception {
		AppHost host = new AppHost(ApiServer.defaultData().put("package", "org.example.store"));
		try {
			SplashActivity splash = host.launch(SplashActivity.class, new Intent());
			host.runUntil(() -> host.current() instanceof MainActivity);
			assertTrue(splash.isFinishing());

			Context context = RuntimeEnvironment.getApplication();
			AppPreferences prefs = new AppPreferences(context);
			assertEquals("org.example.store", prefs.getPackage());
			assertEquals(9, prefs.getHour());
			assertEquals(30, prefs.getMinute());

			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			assertEquals(HiWAReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.triggerAtTime);
			assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
			assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
			assertEquals(30, at.get(Calendar.MINUTE));
		} finally {
			host.stop();
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}

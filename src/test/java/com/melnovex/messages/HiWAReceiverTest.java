/*
 * Fires the alarm that the splash schedules twice, against two different saved newest times, and
 * checks the notification that the receiver posts or withholds. The splash must reach MainActivity
 * first so that the alarm exists. Its PendingIntent is then sent directly, without waiting for its
 * time.
 */
package com.melnovex.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.melnovex.messages.view.MainActivity;
import com.melnovex.messages.view.SplashActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HiWAReceiverTest {

	/**
	 * Counts the log lines that mark a reply to the push request. The log keeps earlier lines, so
	 * after the second alarm the count is 2, which is the only sign that the reply came when
	 * nothing is posted.
	 */
	private static long answers() {
		return ShadowLog.getLogsForTag("HiWhatsApp").stream().filter(log -> log.msg.equals("send push request success")).count();
	}

	@Test
	public void dailyAlarmPostsTheCountOfNewerPostsOrNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppHost host = new AppHost(ApiServer.defaultData());
		try {
			JSONArray posts = host.server.data().getJSONArray("posts");
			AppPreferences prefs = new AppPreferences(context);
			// Posts in the data run newest first, so a newest time taken from index 2 leaves
			// indexes 0 and 1 newer: the two counted below.
			prefs.setNewestTime(AppUtils.parseTimestamp(host.server.dateOf(posts.getJSONObject(2))));
			host.launch(SplashActivity.class, new Intent());
			host.runUntil(() -> host.current() instanceof MainActivity);
			PendingIntent alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation;

			NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			alarm.send();
			host.runUntil(() -> shadowOf(notifications).size() == 1);
			Notification note = shadowOf(notifications).getNotification(1);
			assertEquals(context.getString(R.string.app_name), shadowOf(note).getContentTitle().toString());
			assertEquals("2 new messages", shadowOf(note).getContentText().toString());
			Intent[] opens = shadowOf(note.contentIntent).getSavedIntents();
			assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

			// Clearing the first notification lets the null check below show that the second reply
			// posted none.
			notifications.cancelAll();
			prefs.setNewestTime(AppUtils.parseTimestamp(host.server.dateOf(posts.getJSONObject(0))));
			alarm.send();
			host.runUntil(() -> answers() == 2);
			assertNull(shadowOf(notifications).getNotification(1));

			// A reply that is not a number must post nothing and must not throw.
			new PushSuccessListener(new HiWAReceiver()).onResponse(""); // a reply that is not a count
			assertNull(shadowOf(notifications).getNotification(1));
		} finally {
			host.stop();
		}
	}
}

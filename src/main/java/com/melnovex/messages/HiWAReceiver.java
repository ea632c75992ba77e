/*
 * Broadcast receiver that asks the server how many notifications are newer than the saved newest
 * time. PushSuccessListener and PushErrorListener handle the reply. A positive count comes back
 * through showNotification, which posts one system notification opening MainActivity.
 */
package com.melnovex.messages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.android.volley.Response;
import com.melnovex.messages.data.ApiClient;
import com.melnovex.messages.view.MainActivity;

public class HiWAReceiver extends BroadcastReceiver 
{
	Context context;
	
	private Response.Listener pushSuccessListener = new PushSuccessListener(this);
	private Response.ErrorListener pushErrorListener = new PushErrorListener(this);
	private AppPreferences prefs;
	private ApiClient apiClient;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// Must be set before the request, because PushSuccessListener reads this field when it
		// calls showNotification.
		this.context = context;
		
		prefs = new AppPreferences(context);
		
		// Sets up the shared request queue before any request is sent through it.
		apiClient = ApiClient.getInstance().init(context);
		apiClient.getNotifications(prefs.getNewestTime(), pushSuccessListener, pushErrorListener);
	}
	
	final void showNotification(Context context, int count){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(count+" new messages")
				.setAutoCancel(true);

		Intent resultIntent = new Intent(context, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Builds a back stack from MainActivity's declared parent, so Back from the opened
		// activity follows it.
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = mBuilder.build();
		// Turns on the default sound, vibration and lights.
		note.defaults = Notification.DEFAULT_ALL;
		// The fixed id 1 means a new count replaces the earlier notification instead of adding
		// another.
		mNotificationManager.notify(1, note);
	}
}

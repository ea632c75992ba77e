/*
 * Handles the update-check response on the splash screen. When status is "ok", it either asks
 * SplashActivity to show an update dialog or posts SplashRedirectTask to move on to the main
 * screen. It then stores the package name and the push hour and minute in the activity's prefs,
 * and sets an alarm that broadcasts to HiWAReceiver. For any other status no redirect is posted
 * here.
 */
package com.melnovex.messages.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.volley.Response;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.HiWAReceiver;
import com.melnovex.messages.JsonUtils;
import com.melnovex.messages.Logger;

import java.util.Calendar;

import org.json.JSONObject;

class UpdateCheckListener implements Response.Listener {
    final SplashActivity activity;

    UpdateCheckListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleUpdateCheck((JSONObject) obj);
    }

    public void handleUpdateCheck(JSONObject jSONObject) {
        Logger.info("Check update request success");
        Logger.debug(jSONObject.toString());
        if (JsonUtils.optString(jSONObject, "status", "").equals("ok")) {
            // For example, server version 12 against an installed 11 shows the dialog, while 11 or
            // lower redirects.
            if (JsonUtils.optInt(jSONObject, "version", 0) > AppUtils.getVersionCode(this.activity.getApplicationContext())) {
                this.activity.showUpdateDialog(JsonUtils.optString(jSONObject, "linkupdate", ""));
            } else {
                // Handler() binds to the calling thread's looper, and the redirect runs 1000 ms
                // later.
                new Handler().postDelayed(new SplashRedirectTask(this), 1000);
            }
            // Without a package field, the app's own package name is stored.
            this.activity.prefs.setPackage(JsonUtils.optString(jSONObject, "package", this.activity.getApplicationContext().getPackageName()));
            JSONObject push = JsonUtils.getJsonObject(jSONObject, "push");
            this.activity.prefs.setHour(JsonUtils.optInt(push, "h", 0));
            this.activity.prefs.setMinute(JsonUtils.optInt(push, "m", 0));
            // schedule the push alarm for tomorrow at the configured hour and minute
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            // Hour and minute are read back from prefs rather than from the JSON. For example, h=9
            // and m=30 received at 22:00 give 09:30 tomorrow. Seconds and milliseconds keep the
            // current time's values.
            calendar.set(Calendar.HOUR_OF_DAY, this.activity.prefs.getHour());
            calendar.set(Calendar.MINUTE, this.activity.prefs.getMinute());
            // Request code 1000 with FLAG_UPDATE_CURRENT reuses the same pending
            // intent, so each check replaces the earlier alarm instead of adding one.
            Intent intent = new Intent(this.activity, HiWAReceiver.class);
            ((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(this.activity, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}

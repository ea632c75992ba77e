/*
 * Runnable posted by UpdateCheckListener after a delay. It opens MainActivity from the splash
 * activity held by that listener, then finishes the splash so Back does not return to it.
 */
package com.melnovex.messages.view;

import android.content.Intent;

class SplashRedirectTask implements Runnable {
    final UpdateCheckListener splashListener;

    SplashRedirectTask(UpdateCheckListener updateCheckListener) {
        this.splashListener = updateCheckListener;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.splashListener.activity, MainActivity.class);
        this.splashListener.activity.startActivity(intent);
        this.splashListener.activity.finish();
    }
}

/*
 * Application subclass that keeps a message list and a count in static fields shared by the whole
 * process; onCreate adds nothing.
 */
package com.melnovex.messages;

import android.app.Application;

import java.util.ArrayList;

public class HiWhatsApp extends Application {
	public static ArrayList messageList;
	public static int messageCount = 0;
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
}

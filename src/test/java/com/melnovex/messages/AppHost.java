package com.melnovex.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The host's part under Robolectric: starts the stand-in API server and points the JDK's HTTP
 * proxy at it, runs the main looper, and builds each activity of this app that the app starts.
 * Intents for other apps are kept in othersStarted.
 */
public final class AppHost {

	public final ApiServer server;
	public final List<Activity> activities = new ArrayList<>();
	public final List<Intent> othersStarted = new ArrayList<>();

	public AppHost(JSONObject data) throws IOException {
		server = new ApiServer(data).start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		activities.add(activity);
		return activity;
	}

	/** Builds the activity that the intent names, as the device would start it. */
	public Activity launch(Intent intent) throws ClassNotFoundException {
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	public Activity current() {
		return activities.get(activities.size() - 1);
	}

	/** Runs the app, as the device's clock and main looper would, until done holds; fails after 20 s. */
	public void runUntil(BooleanSupplier done) throws Exception {
		long deadline = System.currentTimeMillis() + 20_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("the app did not get there in 20 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (!activities.isEmpty()) {
				// A frame, as the device's renderer would draw it: runs the views' scroll animations;
				// and the window's focused view, which Robolectric's getCurrentFocus() only knows when told.
				View root = current().getWindow().getDecorView();
				root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
				shadowOf(current()).setCurrentFocus(root.findFocus());
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				launch(next);
			} else if (next != null) {
				othersStarted.add(next);
			}
			Thread.sleep(5);
		}
	}

	/** Saves what the view's window shows as target/screens/name.png and prints where. */
	public static File save(View view, String name) throws IOException {
		View root = view.getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file.getAbsolutePath());
		return file;
	}
}

/*
 * Drives the app from its launcher entry: AppHost builds the resolved launch activity, each
 * runUntil runs the looper and starts the app's next activities until its condition holds, and
 * AppHost.save records the window after each stage before stop releases the server and the proxy
 * settings.
 */
package com.melnovex.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apiserver.ApiServer;

/**
 * The README's start: runs the app from its launcher activity against the stand-in API server
 * until MainActivity shows its drawer menu and the home list, saving each screen under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost(ApiServer.defaultData());
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = host.launch(launch);
		AppHost.save(splash.getWindow().getDecorView(), "1-splash");

		// All four parts are needed: the splash must have been left, the drawer menu filled, and
		// the home list both visible and holding real rows, not just a footer.
		host.runUntil(() -> host.current() != splash && rows(host.current(), R.id.main_lvMenu) > 0
				&& host.current().findViewById(R.id.fragment_list).isShown() && rows(host.current(), R.id.fragment_list) > 0);
		Activity main = host.current();
		AppHost.save(main.getWindow().getDecorView(), "2-main-home");

		((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
		host.runUntil(() -> ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
		AppHost.save(main.getWindow().getDecorView(), "3-main-drawer");
		host.stop();
	}

	private static int rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// Footers are subtracted, so a loading footer alone counts as no rows; a list not yet
		// inflated gives 0 instead of failing.
		return list == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}
}

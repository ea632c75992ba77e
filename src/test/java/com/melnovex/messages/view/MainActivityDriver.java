package com.melnovex.messages.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovex.messages.AppHost;
import com.melnovex.messages.R;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;

/**
 * Drives MainActivity against the stand-in server as a user would, for the tests of its lists and
 * of the post pager that they open.
 */
abstract class MainActivityDriver {

	AppHost host;
	MainActivity main;

	@After
	public void stopServer() {
		host.stop();
	}

	/**
	 * Starts MainActivity against the stand-in server and waits until its drawer menu and all home
	 * pages have loaded.
	 */
	void startMain(JSONObject data) throws Exception {
		host = new AppHost(data);
		launchMain();
		scrollUntilRows(8);
	}

	void launchMain() throws Exception {
		main = host.launch(MainActivity.class, new Intent());
		host.runUntil(() -> menu().getCount() > 0);
	}

	ListView menu() {
		return (ListView) main.findViewById(R.id.main_lvMenu);
	}

	ListView list() {
		return (ListView) main.findViewById(R.id.fragment_list);
	}

	/** The list fragment that MainActivity shows. */
	BaseListFragment shown() {
		return (BaseListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
	}

	int rows() {
		return list().getCount() - list().getFooterViewsCount();
	}

	String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		TextView text = (TextView) row.findViewById(id);
		return text != null && text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	void pick(int position) {
		menu().performItemClick(null, position, position);
	}

	/**
	 * Scrolls each page to its end, as a user would, until the list holds that many rows and no page
	 * is on its way.
	 */
	void scrollUntilRows(int count) throws Exception {
		untilQuiet(() -> {
			if (rows() == count) {
				return true;
			}
			list().setSelection(list().getCount() - 1);
			return false;
		});
	}

	/** Waits until no page of the list on screen is on its way. */
	void waitUntilQuiet() throws Exception {
		untilQuiet(() -> true);
	}

	private void untilQuiet(BooleanSupplier there) throws Exception {
		int[] quiet = { 0 };
		host.runUntil(() -> {
			if (shown().progressBar.getVisibility() == View.VISIBLE || shown().footerLoading.getVisibility() == View.VISIBLE) {
				quiet[0] = 0;
			} else if (there.getAsBoolean()) {
				quiet[0]++; // twice, so that the layout after the last page has had its frame
			}
			return quiet[0] == 2;
		});
	}

	/** The message that shows in place of the list, or null. */
	String emptyMessage() {
		View empty = list().getEmptyView();
		return empty == null || !empty.isShown() ? null : ((TextView) empty).getText().toString();
	}
}

/*
 * Exercises MainActivity's drawer menu and its lists through MainActivityDriver. startMain or
 * launchMain starts the activity against ApiServer data, pick taps a menu row by position, and
 * runUntil or scrollUntilRows waits for pages before rows are read through the list's adapter.
 * Each test makes its own AppHost, so server data and saved preferences can be set before the
 * launch, and the driver's @After stops it.
 */
package com.melnovex.messages.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovex.messages.AppHost;
import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.R;
import com.melnovex.messages.data.FavouriteDbHelper;
import com.melnovex.messages.model.CategoryItem;
import com.melnovex.messages.model.MessageData;
import com.melnovex.messages.view.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainActivityDriver {

	@Test
	public void drawerMenuListsTheCategoriesAndTheHomeButtonTogglesIt() throws Exception {
		startMain(ApiServer.defaultData());
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < menu().getCount(); i++) {
			String title = rowText(menu(), i, R.id.item_menu_txtTitle);
			// A row without a visible menu title is a header, read from its category-title view; a
			// title row with no visible count stands alone.
			String count = title == null ? null : rowText(menu(), i, R.id.item_menu_txtNum);
			labels.add(title == null ? rowText(menu(), i, R.id.item_list_txtTitleCategory) : count == null ? title : title + " " + count);
		}
		assertEquals("[HOME, FAVOURITE, CATEGORY, LOVE 4, FRIENDSHIP 2, GOOD MORNING 2, ABOUT, SHARE APP]", labels.toString());
		// A MenuAdapter built on one item of its own shows that such a row still upper-cases its
		// title.
		MenuAdapter other = new MenuAdapter(main, new ArrayList<>(List.of(new CategoryItem(3, R.drawable.ic_menu_home, "Other"))));
		TextView otherTitle = (TextView) other.getView(0, null, menu()).findViewById(R.id.item_menu_txtTitle);
		assertEquals("OTHER", otherTitle.getText().toString()); // any other type is an icon row

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// A menu item with the platform's home id stands for a tap on the toolbar's home button.
		// The drawer opens over looper time, and the search action is hidden while the drawer is
		// open and visible again once it closes.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		host.runUntil(() -> drawer.isDrawerOpen(Gravity.START));
		host.runUntil(() -> !bar.getMenu().findItem(R.id.action_search).isVisible());
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		host.runUntil(() -> !drawer.isDrawerOpen(Gravity.START) && bar.getMenu().findItem(R.id.action_search).isVisible());
	}

	@Test
	public void homeListsThePagesMarksNewPostsAndSavesTheNewestTime() throws Exception {
		host = new AppHost(ApiServer.defaultData());
		JSONArray posts = host.server.data().getJSONArray("posts");
		// Saving post 1's date as the newest time leaves only post 0 newer, so only row 0 gets the
		// new mark.
		new AppPreferences(RuntimeEnvironment.getApplication()).setNewestTime(AppUtils.parseTimestamp(host.server.dateOf(posts.getJSONObject(1))));
		launchMain();
		host.runUntil(() -> rows() >= ApiServer.PAGE_SIZE);

		assertEquals("You are my sunshine", rowText(list(), 0, R.id.item_list_txtTitle));
		assertEquals("You are my sunshine on a cloudy day.", rowText(list(), 0, R.id.item_list_txtDesc));
		assertEquals("2 hours ago", rowText(list(), 0, R.id.item_list_txtDate));
		assertEquals("Category: Love", rowText(list(), 0, R.id.item_list_txtCat));
		assertEquals(View.VISIBLE, list().getAdapter().getView(0, null, list()).findViewById(R.id.item_list_imgNew).getVisibility());
		assertEquals(View.GONE, list().getAdapter().getView(1, null, list()).findViewById(R.id.item_list_imgNew).getVisibility());

		scrollUntilRows(8);
		assertEquals(0, list().getFooterViewsCount());
		assertEquals("Stars in the sky", rowText(list(), 7, R.id.item_list_txtTitle));
		// Once all eight rows are in, no loading footer remains, and the saved update time is post
		// 0's date, the newest of the list.
		assertEquals(AppUtils.parseTimestamp(host.server.dateOf(posts.getJSONObject(0))), new AppPreferences(main).getUpdateTime());
	}

	@Test
	public void homeShowsItsErrorWhenTheFirstRequestFails() throws Exception {
		host = new AppHost(ApiServer.defaultData());
		// With the server stopped before launch, the proxy still points at its closed port, so the
		// first page request fails.
		host.server.stop();
		main = host.launch(MainActivity.class, new Intent());
		host.runUntil(() -> emptyMessage() != null);
		assertEquals("Can not get data, please check connection and try again.", emptyMessage());
	}

	@Test
	public void pickedCategoryListsItsPostsPageByPageUnderItsTitle() throws Exception {
		startMain(ApiServer.defaultData());
		// Position 3 is LOVE in the menu order asserted in the first test, and the 4 rows scrolled
		// to below match the count shown there.
		pick(3);
		host.runUntil(() -> shown() instanceof CategoryFragment && rows() > 0);
		assertEquals("LOVE", main.getTitle().toString());
		scrollUntilRows(4);
		assertEquals(0, list().getFooterViewsCount());
		assertEquals("Stars in the sky", rowText(list(), 3, R.id.item_list_txtTitle));
	}

	@Test
	public void aListLeftBeforeItsPageCameGetsNoneOfItsPosts() throws Exception {
		startMain(ApiServer.defaultData());
		pick(3);
		// Home is picked before the category's first page has come. Each of the eight rows must
		// then match the server's posts in order, which shows that a late category page added
		// nothing.
		pick(0); // the category list goes before its first page has come
		scrollUntilRows(8);
		JSONArray posts = host.server.data().getJSONArray("posts");
		for (int i = 0; i < 8; i++) {
			assertEquals(posts.getJSONObject(i).getString("title"), rowText(list(), i, R.id.item_list_txtTitle));
		}
	}

	@Test
	public void searchSubmittedInTheActionBarListsMatchesOrItsNoMatchMessage() throws Exception {
		startMain(ApiServer.defaultData());
		MenuItem item = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_search);
		MenuItemCompat.expandActionView(item);
		// AppHost.runUntil passes the window's focused view to Robolectric each frame, so this
		// waits until the expanded search view has focus before the query is submitted.
		host.runUntil(() -> main.getCurrentFocus() != null);
		((SearchView) MenuItemCompat.getActionView(item)).setQuery("YOU", true);
		host.runUntil(() -> shown() instanceof SearchFragment && rows() > 0);
		assertEquals(main.getString(R.string.menu_search), main.getTitle().toString());
		scrollUntilRows(6);
		assertEquals("A friend is someone who knows all about you and still loves you.", rowText(list(), 1, R.id.item_list_txtDesc));

		((SearchView) MenuItemCompat.getActionView(item)).setQuery("nothing like this", true);
		// With no match, the list's empty view shows the message in place of rows.
		host.runUntil(() -> emptyMessage() != null);
		assertEquals("Your search did not match any documents.", emptyMessage());
	}

	@Test
	public void favouritesListTheSavedPostsOrTheEmptyMessage() throws Exception {
		startMain(ApiServer.defaultData());
		pick(1);
		host.runUntil(() -> shown() instanceof FavouriteFragment);
		assertEquals("You have no favourite post, click favorite to save your favorite post", emptyMessage());

		// Posts are saved straight into the favourites store; the row is then picked again and
		// waited on until the list shows both.
		FavouriteDbHelper store = new FavouriteDbHelper(main);
		for (String title : new String[] { "First saved", "Second saved" }) {
			MessageData post = new MessageData();
			post.setName(title);
			post.setContent("<p>" + title + " text</p>");
			post.setDate("2026-01-02 03:04:05");
			post.setItems(new ArrayList<>(List.of("Love", "Friendship")));
			store.savePost(post);
		}
		pick(1);
		host.runUntil(() -> shown() instanceof FavouriteFragment && rows() == 2);
		assertEquals("Second saved", rowText(list(), 1, R.id.item_list_txtTitle));
		assertEquals("Category: Love, Friendship", rowText(list(), 1, R.id.item_list_txtCat));
	}

	@Test
	public void shareAppSendsThePackageSavedFromTheServer() throws Exception {
		startMain(ApiServer.defaultData());
		new AppPreferences(main).setPackage("org.example.store");
		pick(menu().getCount() - 1);
		// The send intent is read right after the tap, without running the looper, so the last row
		// starts it within the click.
		Intent sent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("org.example.store", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}

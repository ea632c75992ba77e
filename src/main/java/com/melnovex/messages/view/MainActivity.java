/*
 * Hosts the navigation drawer and swaps list fragments into the main frame. onCreate wires the
 * drawer toggle and menu adapter, asks the API client for the category index and opens home, while
 * the package-private menuItems list starts empty. Drawer taps go through onItemClick to
 * selectMenuItem, a submitted search replaces the frame with a search fragment, and the last menu
 * row shares the stored package name through a send intent.
 */
package com.melnovex.messages.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.R;
import com.melnovex.messages.data.ApiClient;
import com.melnovex.messages.model.CategoryItem;
import com.melnovex.messages.view.adapter.MenuAdapter;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

	private DrawerLayout drawerLayout;
	private ListView menuList;
	private ActionBarDrawerToggle drawerToggle;
	
	private ApiClient apiClient;
	
	private com.android.volley.Response.Listener successListener = new CategoryResponseListener(this);
	private com.android.volley.Response.ErrorListener errorListener = new CategoryErrorListener(this);
	
	private AppPreferences prefs;
	
	ArrayList menuItems;
	MenuAdapter menuAdapter;
	
	/**
	 * Maps a menu row to a fragment: row 0 is home and row 1 favourites, row 2 gives no fragment
	 * so nothing changes, and every row above 2 opens the category whose id its menu item stores.
	 */
	private void selectMenuItem(int position) {
		BaseListFragment fragment = null;

		if (position == 0) {
			fragment = new HomeFragment();
		} else if (position == 1) {
			fragment = new FavouriteFragment();
		} else if (position > 2) {
			int catId = ((CategoryItem) menuItems.get(position)).getId();
			fragment = CategoryFragment.newInstance(catId);
		}

		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();

			menuList.setItemChecked(position, true);
			menuList.setSelection(position);
			
			// Home takes its title from a resource, so it works before menuItems is filled, as
			// when onCreate selects row 0 on an empty list; every other row needs its menu item to
			// exist.
			if (position == 0)
				setTitle(R.string.menu_home);
			else	
				setTitle(((CategoryItem) menuItems.get(position)).getUpperLabel());
			
			drawerLayout.closeDrawer(menuList);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		SearchFragment fragment = SearchFragment.newInstance(query);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();

		setTitle(getString(R.string.menu_search));
		
		InputMethodManager inputManager = (InputMethodManager) 
		        getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the soft keyboard after the search fragment replaces the frame.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		prefs = new AppPreferences(this);
		
		menuItems = new ArrayList();
		menuAdapter = new MenuAdapter(this, menuItems);

		menuList = (ListView) findViewById(R.id.main_lvMenu);
		menuList.setVerticalScrollBarEnabled(false);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerToggle = 
				new NavDrawerToggle(this, 
						this, drawerLayout, 
						R.drawable.ic_drawer, R.string.app_name, 
						R.string.app_name);
		
		// The toggle also receives the drawer's slide and open or close events.
		drawerLayout.setDrawerListener(drawerToggle);

		apiClient = ApiClient.getInstance()
						.init(MainActivity.this);
		
		// The index request goes out before home is shown; its listeners are fields built with
		// this activity.
		apiClient.getCategoryIndex(successListener, errorListener);
		
		selectMenuItem(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(menu
				.findItem(R.id.action_search));
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows below the last two go to selectMenuItem, the last row shares, and the
		// second-to-last does nothing: with 10 items, rows 0 to 7 select, row 8 is ignored and row
		// 9 shares.
		if (position < menuItems.size() - 2) {
			selectMenuItem(position);
		} else if (position == menuItems.size() - 1) {
			String body = "" + prefs.getPackage();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Very fun!");
			intent.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes taps on the home icon, opening or closing the drawer.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator once the restored state has been applied.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout.isDrawerOpen(menuList);
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}
}

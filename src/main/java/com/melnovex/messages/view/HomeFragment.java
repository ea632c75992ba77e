/*
 * Home screen listing recent posts page by page. It asks apiClient for the page numbered by
 * HiWhatsApp.messageCount on creation, and again each time EndlessScrollListener calls onLoadMore.
 * RecentPostsListener and RecentPostErrorListener handle the replies; they raise the counter,
 * append to the shared list, and update this fragment's views and adapter. The list gets its
 * adapter before the first request is sent.
 */
package com.melnovex.messages.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.google.android.gms.ads.AdRequest;
import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.EndlessScrollListener;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.OnLoadMoreListener;
import com.melnovex.messages.R;

public class HomeFragment extends BaseListFragment implements AdapterView.OnItemClickListener, OnLoadMoreListener {
	
	/**
	 * Read by RecentPostsListener, which stores the newest post time here.
	 */
	AppPreferences postStore;
	
	/**
	 * One pair of listeners serves every page request, first and later.
	 */
	private Response.Listener responseListener = new RecentPostsListener(this);
	private Response.ErrorListener errorListener = new RecentPostErrorListener(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		postStore = new AppPreferences(getActivity());
		listView.setAdapter(adapter);		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new EndlessScrollListener(this));		
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		apiClient.getRecentPosts(HiWhatsApp.messageCount, responseListener, errorListener);
		
		interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new HomeAdListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent detailIntent = new Intent(getActivity(), PostPagerActivity.class);
		detailIntent.putExtra("position", position);
		detailIntent.putExtra("category", getString(R.string.menu_home));
		this.startActivity(detailIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pages still on their way are cancelled, so none answers into the list after it is gone.
		apiClient.cancelAllRequests();
		HiWhatsApp.messageList.clear();
		HiWhatsApp.messageList = null;
	}
	
	@Override
	public void onLoadMore() {
		// The footer switches to its loading state, hiding any earlier retry note, while the next
		// page is fetched.
		footerText.setVisibility(View.GONE);
		footerLoading.setVisibility(View.VISIBLE);
		apiClient.getRecentPosts(HiWhatsApp.messageCount, responseListener, errorListener);
	}
}

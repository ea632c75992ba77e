/*
 * Shows the posts of one category in the base list, fetching a page through the API client on
 * start and again when the list is scrolled to its end, and opens the pager on a tap. The category
 * id travels in the fragment arguments, so it survives recreation by the framework.
 */
package com.melnovex.messages.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.melnovex.messages.EndlessScrollListener;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.OnLoadMoreListener;

public class CategoryFragment extends BaseListFragment 
										implements AdapterView.OnItemClickListener, OnLoadMoreListener {

	private int categoryId;
	
	private com.android.volley.Response.Listener categoryListener = new CategoryPostsListener(this);
	private com.android.volley.Response.ErrorListener categoryErrorListener = new CategoryPostsErrorListener(this);
	
	public static CategoryFragment newInstance(int catId) {
		CategoryFragment fragment = new CategoryFragment();
		
		Bundle args = new Bundle();
		args.putInt("CAT_ID", catId);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new EndlessScrollListener(this));

		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		
		// Requests the page held in the shared counter, which the base class has just set to 1.
		categoryId = getArguments().getInt("CAT_ID");
		apiClient.getCategoryPosts(categoryId, HiWhatsApp.messageCount, 
				categoryListener, categoryErrorListener);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new CategoryAdListener(this));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Redraws in case the shared list changed while another screen was in front.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, 
							View arg1, 
							int position, long arg3) {
		
		Intent intent = new Intent(getActivity(), PostPagerActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("category", getActivity().getTitle());
		// The pager activity reads these keys back and uses the category title to choose how to
		// fetch further pages.
		intent.putExtra("catId", categoryId);
		
		startActivity(intent);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		apiClient.cancelAllRequests();
		HiWhatsApp.messageList.clear();
		// Clearing and nulling the shared list releases the loaded messages; the next base
		// fragment creates a new one.
		HiWhatsApp.messageList = null;
	}
	
	@Override
	public void onLoadMore() {
		footerText.setVisibility(View.GONE);
		footerLoading.setVisibility(View.VISIBLE);
		
		apiClient.getCategoryPosts(categoryId, HiWhatsApp.messageCount, 
				categoryListener, categoryErrorListener);
	}
}

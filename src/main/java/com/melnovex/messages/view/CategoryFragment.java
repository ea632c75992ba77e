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
	
	private com.android.volley.w categoryListener = new CategoryPostsListener(this);
	private com.android.volley.v categoryErrorListener = new CategoryPostsErrorListener(this);
	
	public static CategoryFragment newInstance(int catId) {
		CategoryFragment fragment = new CategoryFragment();
		
		Bundle args = new Bundle();
		args.putInt("CAT_ID", catId);
		
		fragment.b(args);
		
		return fragment;
	}
	
	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new EndlessScrollListener(this));

		loadingBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		
		categoryId = b().getInt("CAT_ID");
		apiClient.getCategoryPosts(categoryId, HiWhatsApp.messageCount, 
				categoryListener, categoryErrorListener);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		interstitialAd.setAdListener(new CategoryAdListener(this));
	}
	
	@Override
	public void j(){
		super.j();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, 
							View arg1, 
							int position, long arg3) {
		
		Intent intent = new Intent(c(), PostPagerActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("category", c().getTitle());
		intent.putExtra("catId", categoryId);
		
		a(intent);
	}
	
	@Override
	public void p(){
		super.p();
		HiWhatsApp.messageList.clear();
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

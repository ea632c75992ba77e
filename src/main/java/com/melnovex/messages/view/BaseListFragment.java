/*
 * Base for list screens: builds a list with a load-more footer, shows one banner ad and prepares
 * an interstitial ad and the API client. onCreateView finds the views and attaches the footer.
 * onActivityCreated, which runs after it, resets the shared static message list and page counter
 * and binds a new adapter to that list. Subclasses call super.onActivityCreated first, so adapter,
 * apiClient and interstitialAd exist before they attach the adapter, start requests and load the
 * interstitial.
 */
package com.melnovex.messages.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.R;
import com.melnovex.messages.data.ApiClient;
import com.melnovex.messages.view.adapter.CategoryListAdapter;

import java.util.ArrayList;
import java.util.Random;

public class BaseListFragment extends Fragment {
	
	protected InterstitialAd interstitialAd;
	
	protected ApiClient apiClient;
	protected CategoryListAdapter adapter;

	protected ListView listView;
	protected ProgressBar progressBar;
	protected TextView footerText;
	
	protected AdView topAdView;
	protected AdView bottomAdView;
	
	protected View footerView;
	protected ProgressBar footerLoading;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 ViewGroup container,
				             Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_main, null);
		
		listView = (ListView) view
				.findViewById(R.id.fragment_list);
		
		progressBar = (ProgressBar) view
				.findViewById(R.id.fragment_loading);
		
		topAdView = (AdView) view.findViewById(R.id.adViewTop);
		bottomAdView = (AdView) view.findViewById(R.id.adViewBottom);
				
		footerView = inflater.inflate(R.layout.view_loadmore_layout, null);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_txtMore);
		// The footer starts idle, with text shown and spinner hidden; load-more code swaps the
		// two.
		footerText.setVisibility(View.VISIBLE);
		
		footerLoading = (ProgressBar) footerView
				.findViewById(R.id.loadmore_loading);
		
		footerLoading.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		
		return view;
	}

	protected void showEmptyMessage(ListView v, String message) {
		TextView empty = new TextView(getActivity());
		empty.setText(message);
		empty.setTextColor(Color.parseColor("#8e8e93"));
		empty.setGravity(Gravity.CENTER);
		
		// Only one empty view stays in the list's parent: any earlier one is removed before the
		// new one is added. The parent must be a ViewGroup or the cast fails.
		if (null != v.getEmptyView())
			((ViewGroup) v.getParent()).removeView(v.getEmptyView());
		
		((ViewGroup) v.getParent()).addView(empty, 
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		v.setEmptyView(empty);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Each new fragment starts from an empty shared list and page counter 1, and the adapter
		// reads that same list object.
		HiWhatsApp.messageList = new ArrayList();
		adapter = new CategoryListAdapter(getActivity(), 
							HiWhatsApp.messageList);
		
		HiWhatsApp.messageCount = 1;
		
		apiClient = ApiClient.getInstance()
						.init(getActivity());
		// Drops any requests still pending on the shared client.
		apiClient.cancelAllRequests();
	
		Random rand = new Random();
		
		// Even chance to show the top or the bottom banner; the other one is hidden and gets no
		// request.
		if (rand.nextBoolean()) {
			bottomAdView.setVisibility(View.GONE);
			
			topAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			topAdView.loadAd(adRequest);			
		} else {
			topAdView.setVisibility(View.GONE);
			
			bottomAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			bottomAdView.loadAd(adRequest);	
		}
		
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.ads_interstitial_unit_id));
	}
}

/*
 * Pages through messages one per screen, starting at the tapped position, and fetches more when
 * the reader reaches the end. onCreate copies the shared message list and page counter into its
 * own posts list and page field, which the pager adapter and the load-more listeners work from.
 * onPageSelected then decides on each page turn whether to preload an interstitial or request more
 * posts, and the category title from the intent selects which API call feeds the further pages.
 */
package com.melnovex.messages.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.R;
import com.melnovex.messages.data.ApiClient;
import com.melnovex.messages.view.adapter.PostPagerAdapter;

import java.util.ArrayList;

public class PostPagerActivity extends ActionBarActivity implements
	ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private AdView adView;
	
	private ApiClient apiClient;

	private com.android.volley.Response.Listener successListener = new PagerLoadMoreListener(this);
	private com.android.volley.Response.ErrorListener errorListener = new PagerLoadMoreErrorListener(this);

	PostPagerAdapter pagerAdapter;
	ArrayList posts;
	int page;
	
	InterstitialAd interstitialAd;
	
	@Override
	public void onPageSelected(int position) {
		// The second-to-last page preloads an interstitial and the last page requests more; with
		// 20 posts, page 18 loads the ad and page 19 fetches.
		if (position == posts.size() - 2) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new PostPagerInterstitialListener(this));
		}

		if (position == posts.size() - 1) {
			Toast.makeText(getApplicationContext(),
					"Please wait, fetching messages", Toast.LENGTH_LONG).show();

			String category_name = getIntent().getStringExtra("category");

			// The title string is matched against the menu resources, so the caller must pass the
			// exact title; favourites never fetch more, and any other title counts as a category.
			if (category_name.equals(getString(R.string.menu_home))) {
				// get recent posts
				apiClient.getRecentPosts(page, 
						successListener, errorListener);
			} else if (category_name.equals(getString(R.string.menu_search))) {
				// get search posts
				String keyword = getIntent().getStringExtra("keyword");
				apiClient.searchPosts(keyword, page, 
						successListener, errorListener);
			} else if (category_name.equals(getString(R.string.menu_favourite))) {
				// do nothing
			} else {
				// get more category posts
				int catId = getIntent().getIntExtra("catId", 0);
				apiClient.getCategoryPosts(catId, page, 
						successListener, errorListener);
			}
		}
	}

	@Override
	public void onPageScrolled(
		int arg0, 
		float arg1, 
		int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_post);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		setTitle(getIntent().getStringExtra("category"));
		
		apiClient = ApiClient.getInstance()
				.init(PostPagerActivity.this);		
		// Drops requests still pending on the shared client before this screen issues its own.
		apiClient.cancelAllRequests();

		page = HiWhatsApp.messageCount;
		posts = new ArrayList();
		// A copy, so later changes to the shared list don't alter what the adapter shows.
		posts.addAll(HiWhatsApp.messageList);

		pagerAdapter = new PostPagerAdapter(getSupportFragmentManager(), posts);

		pager = (ViewPager) findViewById(R.id.post_viewpager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		pager.setOnPageChangeListener(this);

		adView = (AdView) findViewById(R.id.post_adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ads_interstitial_unit_id));
		
		AdRequest intAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(intAdRequest);
		
		interstitialAd.setAdListener(new PostPagerAdListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar up arrow behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

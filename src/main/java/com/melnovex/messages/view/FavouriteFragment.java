/*
 * List screen for posts saved as favourites. On activity creation it reads them from
 * FavouriteDbHelper into the shared HiWhatsApp.messageList and shows them through a
 * CategoryListAdapter, or shows an empty message. It then starts loading an interstitial ad. A
 * tapped row opens PostPagerActivity with that position and the favourite menu title. The shared
 * list is cleared and set to null when the fragment is destroyed.
 */
package com.melnovex.messages.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.R;
import com.melnovex.messages.data.FavouriteDbHelper;
import com.melnovex.messages.view.adapter.CategoryListAdapter;

public class FavouriteFragment extends BaseListFragment implements AdapterView.OnItemClickListener {
	
	private FavouriteDbHelper favouriteStore;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// All favourites are read at once, so the progress bar is hidden, the list shown and the
		// load-more footer removed up front.
		listView.removeFooterView(footerView);
		listView.setOnItemClickListener(this);
		
		favouriteStore = new FavouriteDbHelper(getActivity());
		// The stored posts replace whatever the shared list held before.
		HiWhatsApp.messageList = favouriteStore.getPosts();
		if(HiWhatsApp.messageList.size() == 0) {
			showEmptyMessage(listView, "You have no favourite post, click favorite to save your favorite post");
		} else {
			adapter = new CategoryListAdapter(getActivity(), HiWhatsApp.messageList);
			listView.setAdapter(adapter);
		}
		interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new FavouriteAdListener(this));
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
		detailIntent.putExtra("category", getString(R.string.menu_favourite));
		this.startActivity(detailIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing before nulling also empties the list for any other holder of the same
		// reference.
		HiWhatsApp.messageList.clear();
		HiWhatsApp.messageList = null;
	}
}

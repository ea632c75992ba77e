/*
 * Volley error callback for a category's post request. It ends the loading state of the shared
 * CategoryFragment, then shows the failure either as an empty-list message or as a retry note in
 * the list footer.
 */
package com.melnovex.messages.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.Logger;

class CategoryPostsErrorListener implements Response.ErrorListener {
	
	final CategoryFragment fragment;
	
	CategoryPostsErrorListener(CategoryFragment listFragment) {
		this.fragment = listFragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.info("get post of category request error");
		Logger.debug("Error: " + error.getMessage());
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		// A counter still at 1 means no page has arrived yet, since each successful reply raises
		// it. Later failures keep the listed posts and only switch the footer to the retry text.
		if(HiWhatsApp.messageCount == 1) {
			fragment.showEmptyMessage(fragment.listView, "Can not get data, please check connection and try again");
		} else {
			fragment.footerText.setVisibility(View.VISIBLE);
			fragment.footerText.setText("Can not get data. Try again");
			fragment.footerLoading.setVisibility(View.GONE);
		}
	}
}

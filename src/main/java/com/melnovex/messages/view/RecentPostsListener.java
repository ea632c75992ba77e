/*
 * Volley success callback for the home screen's recent-posts request. It parses each post of the
 * JSON reply into a MessageData, appends it to the shared HiWhatsApp.messageList, then refreshes
 * HomeFragment's adapter. Each reply raises the page counter HiWhatsApp.messageCount, which
 * numbers the next request. The load-more footer is removed once the counter passes the reported
 * page count. Unlike the category listener, it does not check the reply's status.
 */
package com.melnovex.messages.view;

import android.view.View;

import com.android.volley.Response;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.JsonUtils;
import com.melnovex.messages.Logger;
import com.melnovex.messages.model.MessageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RecentPostsListener implements Response.Listener {
	
	final HomeFragment fragment;
	
	RecentPostsListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject)response);			
	}
	
	public void handleResponse(JSONObject json) {
		Logger.info("get recent post request success");
		Logger.debug(json.toString());
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.setVisibility(View.VISIBLE);
		fragment.footerText.setVisibility(View.GONE);
		fragment.footerLoading.setVisibility(View.GONE);

		// After page 1 of 5 the counter is 2 and the footer stays; after page 5 it is 6 > 5 and
		// the footer goes. A missing pages value reads as 0 and removes the footer at once.
		HiWhatsApp.messageCount ++;
		int pages = JsonUtils.optInt(json, "pages", 0);
		if(HiWhatsApp.messageCount > pages) {
			fragment.listView.removeFooterView(fragment.footerView);
		}

		JSONArray jsonPostArray = JsonUtils.getJsonArray(json, "posts");
		int arrayCount = jsonPostArray.length();
		if(arrayCount > 0) {					
			for(int i = 0; i < arrayCount; i++) {
				JSONObject postObject = JsonUtils.getJsonObject(jsonPostArray, i);
				MessageData item = new MessageData();
				// Recent items are marked not selected, while category items are marked selected.
				item.setSelected(false);
				item.setPosition(JsonUtils.optInt(postObject, "id", 0));
				item.setName(JsonUtils.optString(postObject, "title", ""));
				item.setContent(JsonUtils.optString(postObject, "content", ""));
				item.setDate(JsonUtils.optString(postObject, "date", ""));
				item.setUrl(JsonUtils.optString(postObject, "url", ""));

				ArrayList<String> categories = new ArrayList<String>();
				JSONArray categoryArray = JsonUtils.getJsonArray(postObject, "categories");
				int categoryCount = categoryArray.length();
				if(categoryCount > 0) {
					for(int j = 0; j < categoryCount; j++) {
						JSONObject categoryObject = JsonUtils.getJsonObject(categoryArray, j);
						categories.add(JsonUtils.optString(categoryObject, "title", ""));
					}
				}
				item.setItems(categories);

				// Only the first attachment is used. Without a slug, the name falls back to image_
				// plus the formatted current time.
				JSONArray attachmentArray = JsonUtils.getJsonArray(postObject, "attachments");
				if(attachmentArray.length() > 0) {
					JSONObject attachmentObject = JsonUtils.getJsonObject(attachmentArray, 0);
					JSONObject sizeObject = JsonUtils.getJsonObject(attachmentObject, "images");
					JSONObject fullSizeObject = JsonUtils.getJsonObject(sizeObject, "full");

					item.setImageName(JsonUtils.optString(attachmentObject, "slug", "image_" +
							AppUtils.formatDate(System.currentTimeMillis())));
					item.setImageUrl(JsonUtils.optString(fullSizeObject, "url", ""));
				}
				HiWhatsApp.messageList.add(item);
				// Only the first post of each reply is compared with the stored update time; a
				// newer timestamp replaces it in AppPreferences.
				if(i == 0) {
					if(AppUtils.parseTimestamp(item.getDate()) > fragment.postStore.getUpdateTime())
						fragment.postStore.setUpdateTime(AppUtils.parseTimestamp(item.getDate()));
				}
			}
			fragment.adapter.notifyDataSetChanged();
		} else {
			fragment.showEmptyMessage(fragment.listView, "No post to show");
		}
	}
}

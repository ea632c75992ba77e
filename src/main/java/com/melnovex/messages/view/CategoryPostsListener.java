/*
 * Volley success callback for a category's post request. It turns the JSON reply into MessageData
 * items, appends them to the shared HiWhatsApp.messageList and refreshes the CategoryFragment's
 * adapter. Each reply advances the shared page counter HiWhatsApp.messageCount, which the error
 * listener reads to tell a first-page failure from a later one. The load-more footer is dropped
 * once the counter passes the reported page count. Posts are parsed only when the reply's status
 * is "ok".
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

class CategoryPostsListener implements Response.Listener {
	
	final CategoryFragment listFragment;
	
	CategoryPostsListener(CategoryFragment listFragment) {
		this.listFragment = listFragment;
	}
	
	@Override
	public void onResponse(Object response) {
		// The cast assumes the request was made for a JSON object reply; any other type throws
		// ClassCastException.
		handleResponse((JSONObject)response);
	}
	
	public void handleResponse(JSONObject json) {
		Logger.info("get post of category request success");
		Logger.debug(json.toString());
		listFragment.progressBar.setVisibility(View.GONE);
		listFragment.listView.setVisibility(View.VISIBLE);
		listFragment.footerText.setVisibility(View.GONE);
		listFragment.footerLoading.setVisibility(View.GONE);					
		
		// The counter is raised before parsing. After page 1 of 3 it becomes 2 and the footer
		// stays; after page 3 it is 4 > 3 and the footer is removed. A missing pages value reads
		// as 0, which removes the footer on the first reply.
		HiWhatsApp.messageCount ++;
		int pages = JsonUtils.optInt(json, "pages", 0);
		if(HiWhatsApp.messageCount > pages) {
			listFragment.listView.removeFooterView(listFragment.footerView);
		}
		
		//parse post list
		String status = JsonUtils.optString(json, "status", "");
		if(status.equals("ok")) {
			JSONArray jsonPostArray = JsonUtils.getJsonArray(json, "posts");
			int arrayCount = jsonPostArray.length();
			if(arrayCount > 0) {					
				for(int i = 0; i < arrayCount; i++) {
					JSONObject postObject = JsonUtils.getJsonObject(jsonPostArray, i);
					MessageData item = new MessageData();
					// Category items are marked selected, while RecentPostsListener marks its
					// items not selected.
					item.setSelected(true);
					// The post id is stored as the position; PostDetailFragment compares this
					// value to find the post among the favourites.
					item.setPosition(JsonUtils.optInt(postObject, "id", 0));
					item.setName(JsonUtils.optString(postObject, "title", ""));
					item.setContent(JsonUtils.optString(postObject, "content", ""));
					item.setDate(JsonUtils.optString(postObject, "date", ""));
					item.setUrl(JsonUtils.optString(postObject, "url", ""));
										
					ArrayList<String> categories = new ArrayList<String>();
					JSONArray categoryArray = JsonUtils.getJsonArray(postObject, "categories");
					int categoryCount = categoryArray.length();
					for(int j = 0; j < categoryCount; j++) {
						JSONObject categoryObject = JsonUtils.getJsonObject(categoryArray, j);
						categories.add(JsonUtils.optString(categoryObject, "title", ""));
					}
					item.setItems(categories);
										
					// Only the first attachment is used. Its slug becomes the image name, or
					// image_ plus the formatted current time when there is no slug, and its
					// full-size url becomes the image link.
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
				}
				
				listFragment.adapter.notifyDataSetChanged();
			} else {
				// An ok reply with an empty posts array shows this message instead of refreshing
				// the adapter.
				listFragment.showEmptyMessage(listFragment.listView, "No post to show");
			}
		}		
	}
}

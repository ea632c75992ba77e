/*
 * Fills SearchFragment's results when a search request succeeds. It first restores the views,
 * hiding the progress bar and footer and showing the list, and advances the shared page counter
 * HiWhatsApp.messageCount. Then, if status is "ok", it turns each post into a MessageData, appends
 * it to HiWhatsApp.messageList and notifies the fragment's adapter. The next onLoadMore request
 * uses the advanced counter.
 */
package com.melnovex.messages.view;

import android.view.View;

import com.android.volley.Response;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.JsonUtils;
import com.melnovex.messages.Logger;
import com.melnovex.messages.model.MessageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener {
    final SearchFragment fragment;

    SearchResponseListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onResponse(Object obj) {
        handleSearchResults((JSONObject) obj);
    }

    public void handleSearchResults(JSONObject jSONObject) {
        Logger.info("search request success");
        Logger.debug(jSONObject.toString());
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.footerText.setVisibility(View.GONE);
        this.fragment.footerLoading.setVisibility(View.GONE);
        // The counter advances before the status check, so even a response whose status is not
        // "ok" moves the next request on by one page.
        HiWhatsApp.messageCount++;
        if (JsonUtils.optString(jSONObject, "status", "").equals("ok")) {
            JSONArray jsonArray = JsonUtils.getJsonArray(jSONObject, "posts");
            int length = jsonArray.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                    MessageData messageData = new MessageData();
                    // Search results are unselected, while PagerLoadMoreListener marks its posts
                    // selected.
                    messageData.setSelected(false);
                    messageData.setPosition(JsonUtils.optInt(jsonObject, "id", 0));
                    messageData.setName(JsonUtils.optString(jsonObject, "title", ""));
                    messageData.setContent(JsonUtils.optString(jsonObject, "content", ""));
                    messageData.setDate(JsonUtils.optString(jsonObject, "date", ""));
                    messageData.setUrl(JsonUtils.optString(jsonObject, "url", ""));
                    ArrayList arrayList = new ArrayList();
                    JSONArray jsonArray2 = JsonUtils.getJsonArray(jsonObject, "categories");
                    int length2 = jsonArray2.length();
                    for (int i2 = 0; i2 < length2; i2++) {
                        arrayList.add(JsonUtils.optString(JsonUtils.getJsonObject(jsonArray2, i2), "title", ""));
                    }
                    messageData.setItems(arrayList);
                    // Results are appended, so each page extends the rows loaded from earlier
                    // pages.
                    HiWhatsApp.messageList.add(messageData);
                }
                this.fragment.adapter.notifyDataSetChanged();
                return;
            }
            // Reached only when status is "ok" and the posts array is empty, whichever page was
            // requested.
            this.fragment.showEmptyMessage(this.fragment.listView, "Your search did not match any documents.");
        }
    }
}

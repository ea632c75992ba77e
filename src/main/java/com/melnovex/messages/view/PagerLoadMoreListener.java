/*
 * Appends the next page of posts to PostPagerActivity when a load-more request succeeds.
 * handleLoadMore bumps the activity's page counter, turns each entry of the posts array into a
 * MessageData, adds it to the activity's posts list and refreshes pagerAdapter. It then mirrors
 * posts into the shared HiWhatsApp.messageList and records the page in HiWhatsApp.messageCount,
 * which the search screen also reads and writes.
 */
package com.melnovex.messages.view;

import com.android.volley.Response;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.JsonUtils;
import com.melnovex.messages.Logger;
import com.melnovex.messages.model.MessageData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class PagerLoadMoreListener implements Response.Listener {
    final PostPagerActivity activity;

    PagerLoadMoreListener(PostPagerActivity postPagerActivity) {
        this.activity = postPagerActivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleLoadMore((JSONObject) obj);
    }

    public void handleLoadMore(JSONObject jSONObject) {
        Logger.info("pager load more request success");
        Logger.debug(jSONObject.toString());
        // page advances on every successful response, even when posts is empty. It is copied
        // to messageCount below only when posts were added.
        this.activity.page++;
        JSONArray jsonArray = JsonUtils.getJsonArray(jSONObject, "posts");
        int length = jsonArray.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                MessageData messageData = new MessageData();
                // Posts loaded here are marked selected, whereas SearchResponseListener fills the
                // same fields with selected false.
                messageData.setSelected(true);
                messageData.setPosition(JsonUtils.optInt(jsonObject, "id", 0));
                messageData.setName(JsonUtils.optString(jsonObject, "title", ""));
                messageData.setContent(JsonUtils.optString(jsonObject, "content", ""));
                messageData.setDate(JsonUtils.optString(jsonObject, "date", ""));
                messageData.setUrl(JsonUtils.optString(jsonObject, "url", ""));
                ArrayList arrayList = new ArrayList();
                JSONArray jsonArray2 = JsonUtils.getJsonArray(jsonObject, "categories");
                int length2 = jsonArray2.length();
                for (int i2 = 0; i2 < length2; i2++) {
                    // Each category collapses to its title string. An entry without a title adds
                    // "" rather than being skipped, so the list length matches the JSON array.
                    arrayList.add(JsonUtils.optString(JsonUtils.getJsonObject(jsonArray2, i2), "title", ""));
                }
                messageData.setItems(arrayList);
                this.activity.posts.add(messageData);
            }
            this.activity.pagerAdapter.notifyDataSetChanged();
            // The shared list is rebuilt from the full posts list instead of receiving only the
            // new page, so afterwards both hold the same entries in the same order.
            HiWhatsApp.messageList.clear();
            HiWhatsApp.messageList.addAll(this.activity.posts);
            // For example, a page of 2 becomes 3 above, and messageCount is then set to 3.
            HiWhatsApp.messageCount = this.activity.page;
        }
    }
}

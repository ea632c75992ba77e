/*
 * Builds the navigation menu rows held by MainActivity from the category response. Volley passes
 * the parsed JSONObject to onResponse, which casts it and hands it to handleCategories. That
 * method appends entries to the activity's menuItems list and then notifies menuAdapter so the
 * drawer redraws. Nothing is added unless status is "ok".
 */
package com.melnovex.messages.view;

import com.android.volley.Response;
import com.melnovex.messages.JsonUtils;
import com.melnovex.messages.Logger;
import com.melnovex.messages.R;
import com.melnovex.messages.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryResponseListener implements Response.Listener {
    final MainActivity activity;

    CategoryResponseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleCategories((JSONObject) obj);
    }

    public void handleCategories(JSONObject jSONObject) {
        Logger.logWithTag(this.activity.getApplicationContext(), "get category request success");
        Logger.debug(jSONObject.toString());
        // Any other status, including a missing one that falls back to "", skips all work, so
        // menuItems and the adapter stay as they were.
        if (JsonUtils.optString(jSONObject, "status", "").equals("ok")) {
            CategoryItem categoryItem;
            JSONArray jsonArray = JsonUtils.getJsonArray(jSONObject, "categories");
            // menuItems is only appended to here and is not cleared first. The fixed Home and
            // Favourite rows use the type-0 constructor that takes an icon.
            this.activity.menuItems.add(new CategoryItem(0, R.drawable.ic_menu_home, this.activity.getString(R.string.menu_home)));
            this.activity.menuItems.add(new CategoryItem(0, R.drawable.ic_menu_fovourite, this.activity.getString(R.string.menu_favourite)));
            int length = jsonArray.length();
            if (length > 0) {
                // The type-1 category header is added only when at least one category came back.
                // With an empty array the list goes straight from Favourite to the About header.
                this.activity.menuItems.add(new CategoryItem(1, this.activity.getString(R.string.menu_category)));
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                    categoryItem = new CategoryItem();
                    // Category rows get type 2, as does the share entry below. A missing title,
                    // post_count or id falls back to "" or 0.
                    categoryItem.setType(2);
                    categoryItem.setLabel(JsonUtils.optString(jsonObject, "title", ""));
                    categoryItem.setPostCount(JsonUtils.optInt(jsonObject, "post_count", 0));
                    categoryItem.setId(JsonUtils.optInt(jsonObject, "id", 0));
                    this.activity.menuItems.add(categoryItem);
                }
            }
            this.activity.menuItems.add(new CategoryItem(1, this.activity.getString(R.string.menu_about)));
            categoryItem = new CategoryItem();
            categoryItem.setType(2);
            categoryItem.setLabel(this.activity.getString(R.string.menu_share_app));
            this.activity.menuItems.add(categoryItem);
            // Notified once, after every row is in place. For example, two categories give seven
            // rows: Home, Favourite, category header, two category rows, About header and the
            // share row.
            this.activity.menuAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Volley failure callback for the category request sent from MainActivity. It writes a tagged log
 * line through the application context and logs the error text, and the menu is not touched.
 */
package com.melnovex.messages.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnovex.messages.Logger;

class CategoryErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    CategoryErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logWithTag(this.activity.getApplicationContext(), "get category request error");
        Logger.debug("Error: " + error.getMessage());
    }
}

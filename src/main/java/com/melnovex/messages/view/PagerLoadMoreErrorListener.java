/*
 * Failure callback for PostPagerActivity's load-more request. It writes a fixed info line and logs
 * the Volley error message at debug level.
 */
package com.melnovex.messages.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnovex.messages.Logger;

class PagerLoadMoreErrorListener implements Response.ErrorListener {
    final PostPagerActivity activity;

    PagerLoadMoreErrorListener(PostPagerActivity postPagerActivity) {
        this.activity = postPagerActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This only logs. page, posts and the shared messageList stay unchanged.
        Logger.info("pager load more request error");
        Logger.debug("Error: " + error.getMessage());
    }
}

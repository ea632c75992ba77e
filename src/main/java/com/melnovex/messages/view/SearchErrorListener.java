/*
 * Handles a failed search request for SearchFragment. It hides the progress bar, shows the list
 * again and tells the user how to retry.
 */
package com.melnovex.messages.view;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.Logger;

class SearchErrorListener implements Response.ErrorListener {
    final SearchFragment fragment;

    SearchErrorListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("search request success");
        Logger.debug("Error:" + error.getMessage());
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.listView.setVisibility(View.VISIBLE);
        // A messageCount of 1 is treated as the first page, where there are no rows to keep, so
        // the list gives way to an empty-state message. On later pages the loaded rows stay, and
        // the footer shows a retry text with its spinner hidden.
        if (HiWhatsApp.messageCount == 1) {
            this.fragment.showEmptyMessage(this.fragment.listView, "Can not get data, please check connection and try again");
            return;
        }
        this.fragment.footerText.setVisibility(View.VISIBLE);
        this.fragment.footerText.setText("Can not get data. Try again");
        this.fragment.footerLoading.setVisibility(View.GONE);
    }
}

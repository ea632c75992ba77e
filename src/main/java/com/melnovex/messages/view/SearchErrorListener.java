package com.melnovex.messages.view;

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
        this.fragment.progressBar.setVisibility(8);
        this.fragment.listView.setVisibility(0);
        // Only a response advances messageCount, so 1 means no page has loaded yet and the whole
        // list shows the error. Otherwise the footer offers a retry.
        if (HiWhatsApp.messageCount == 1) {
            this.fragment.showEmptyMessage(this.fragment.listView, "Can not get data, please check connection and try again");
            return;
        }
        this.fragment.footerText.setVisibility(0);
        this.fragment.footerText.setText("Can not get data. Try again");
        this.fragment.footerLoading.setVisibility(8);
    }
}

package com.melnovex.messages.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.Logger;

class RecentPostErrorListener implements Response.ErrorListener {
    final HomeFragment fragment;

    RecentPostErrorListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.info("get recent post request error");
        Logger.debug("Error: " + error.getMessage());
        this.fragment.progressBar.setVisibility(8);
        this.fragment.listView.setVisibility(0);
        // A messageCount of 1 means no page has loaded yet, so the whole list shows the error.
        // Later pages keep their items and show a retry footer instead.
        if (HiWhatsApp.messageCount == 1) {
            this.fragment.showEmptyMessage(this.fragment.listView, "Can not get data, please check connection and try again");
            return;
        }
        this.fragment.footerText.setVisibility(0);
        this.fragment.footerText.setText("Can not get data. Try again");
        this.fragment.footerLoading.setVisibility(8);
    }
}

package com.melnovex.messages.view;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial of CategoryFragment as soon as it loads.
 */
class CategoryAdListener extends AdListener {
	final CategoryFragment fragment;
	
	CategoryAdListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}
    
    @Override
    public void onAdLoaded() {
    	fragment.interstitialAd.show();
    }
}

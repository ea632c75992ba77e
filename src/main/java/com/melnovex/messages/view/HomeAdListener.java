package com.melnovex.messages.view;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial of HomeFragment as soon as it loads.
 */
class HomeAdListener extends AdListener {
	final HomeFragment fragment;
	
	HomeAdListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
    
    @Override
    public void onAdLoaded() {
    	fragment.interstitialAd.show();
    }
}

package com.melnovex.messages.view;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the interstitial of PostPagerActivity as soon as it loads.
 */
class PostPagerInterstitialListener extends AdListener {
	final PostPagerActivity activity;
	
	PostPagerInterstitialListener(PostPagerActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onAdLoaded() {
    	activity.interstitialAd.show();
    }
}

package com.melnovex.messages.view;

/**
 * Shows the interstitial of PostPagerActivity as soon as it loads, as PostPagerAdListener does.
 */
class PostPagerInterstitialListener extends PostPagerAdListener {
	
	PostPagerInterstitialListener(PostPagerActivity activity) {
		super(activity);
	}
}

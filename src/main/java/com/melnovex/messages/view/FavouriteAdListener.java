/*
 * Interstitial-ad callback for FavouriteFragment: it shows the fragment's interstitial as soon as
 * an ad finishes loading, and adds nothing on close or on load failure.
 */
package com.melnovex.messages.view;

import com.google.android.gms.ads.AdListener;

class FavouriteAdListener extends AdListener {
	final FavouriteFragment fragment;
	
	FavouriteAdListener(FavouriteFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onAdClosed() {
		
	}
    
    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
    
    @Override
    public void onAdLoaded() {
    	fragment.interstitialAd.show();
    }
}

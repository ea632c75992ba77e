/*
 * Stand-in for the ad service's AdListener: the callbacks that the app's ad listeners override.
 * Each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}

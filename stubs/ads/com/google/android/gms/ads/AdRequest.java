/*
 * Stand-in for the ad service's AdRequest: no ad service can be reached here. It carries nothing;
 * the app only builds one and hands it to loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

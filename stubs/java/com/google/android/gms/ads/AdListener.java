/*
 * Stand-in for the ad SDK's AdListener (an ad service, not rebuilt here): the callbacks that
 * AdEventListener overrides, each doing nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}

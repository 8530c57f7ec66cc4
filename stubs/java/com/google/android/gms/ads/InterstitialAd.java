/*
 * Stand-in for the ad SDK's InterstitialAd (an ad service, not rebuilt here): no ad server is
 * reached, so every load reports no fill (code 3) to the listener and nothing is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		listener.onAdFailedToLoad(3);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

/*
 * Receives ad callbacks for the Start activity, which the constructor casts from the given
 * context. Only load failures do anything: they print a readable reason for the error code to
 * standard output.
 */
package com.drarilio.pokernpoker;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener {

	Start activity;
	public AdEventListener(Context context) {
		activity = (Start)context;
	}
	
	@Override
    public void onAdClosed() {
    }
	
    @Override
    public void onAdLeftApplication() {
    }	
    @Override
    public void onAdOpened() {
    }	
    @Override
    public void onAdLoaded() {
    }	
    @Override
    public void onAdFailedToLoad(int errorCode) {
		// Error codes outside 0 to 3 leave msg empty, so the banner prints with nothing in the
		// middle.
		String msg = "";
        switch(errorCode) {
            case 0: msg = "Internal error";
				break;
            case 1: msg = "Invalid request";
				break;
            case 2: msg = "Network Error";
				break;
            case 3: msg = "No fill";
				break;
        }
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~ " + msg + " ~~~~~~~~~~~~~~~~~~~~~~~");
    }	
}

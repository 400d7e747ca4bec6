/*
 * Stand-in for the AdsMogo ad SDK's full-screen ad (com.adsmogo.interstitial), which is not rebuilt:
 * it is ready at once, and a show asks the listener for its view and reports success.
 */
package com.adsmogo.interstitial;

import android.app.Activity;

public class AdsMogoInterstitial {
	private AdsMogoInterstitialListener listener;

	public AdsMogoInterstitial(Activity activity, String mogoID, boolean manualRefresh) {
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		this.listener = listener;
	}

	public boolean getInterstitialAdStart() {
		return true;
	}

	public void showInterstitialAD() {
		if (listener != null) {
			listener.onInterstitialGetView();
			listener.onInterstitialSucceed("mogo");
		}
	}
}

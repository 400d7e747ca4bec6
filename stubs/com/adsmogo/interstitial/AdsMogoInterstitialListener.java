/*
 * Stand-in for the AdsMogo ad SDK's full-screen ad listener (com.adsmogo.interstitial).
 */
package com.adsmogo.interstitial;

import android.view.View;

public interface AdsMogoInterstitialListener {
	View onInterstitialGetView();

	void onInterstitialStartReady(String adName);

	void onInterstitialReadyed(String adName);

	int onInterstitialSucceed(String adName);

	int onInterstitialFailed();

	boolean onInterstitialCloseAd();

	void onInterstitialClickAd(String adName);

	void onInterstitialRealClickAd(String adName);
}

/*
 * Stand-in for the AdsMogo ad SDK's banner listener (com.adsmogo.controller.listener).
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
	void onRequestAd(String adName);

	boolean onCloseAd();

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platformEnum);

	void onClickAd(String adName);

	void onCloseMogoDialog();

	void onFailedReceiveAd();

	void onRealClickAd();

	void onReceiveAd(ViewGroup adView, String adName);
}

/*
 * Checks by reflection that the AdsMogo banner classes are present, then builds an AdsMogoLayout
 * for a given id and appends it to a caller's layout. Each public method first calls isOk, so a
 * build without the SDK gets a log line and a false or no-op result instead of touching SDK types.
 * The nested listener only logs the SDK's banner events and returns fixed values.
 */
package com.belrovex.unity_ad.mogo;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.L;
import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;

public class MogoBannerHelper{
	
	private static final String MOGO_BANNER_CLASS_NAME = "com.adsmogo.adview.AdsMogoLayout";
	private static final String MOGO_BANNER_LISTENER_CLASS_NAME = "com.adsmogo.controller.listener.AdsMogoListener";
	
	/**
	 * True only when both the layout class and the listener class resolve by name; in any other
	 * case it logs and returns false.
	 */
	public static boolean isOk(){
		if (Utils.getClassByName(MOGO_BANNER_CLASS_NAME) != null && Utils.getClassByName(MOGO_BANNER_LISTENER_CLASS_NAME) != null) {
			return true;
		}
		RichLog.v(Constants.UNITY_AD_TAG, "not OK");
		return false;
	}
	
	public static void setDebug(boolean isDebug){
		if(isOk()){
			L.debug = isDebug;
		}
	}
	
	/**
	 * parentLayout's context must be an Activity, because it is cast directly. The banner is added
	 * as the last child, filling the parent's width at its content's height. Returns false,
	 * leaving the layout unchanged, when the SDK is absent.
	 */
	public static boolean injectBanner(String mogoID, ViewGroup parentLayout){
		if(!isOk()){
			return false;
		}
		final Activity activity = (Activity) parentLayout.getContext();
		AdsMogoLayout adsMogoLayoutCode = new AdsMogoLayout(activity,
				mogoID);
		adsMogoLayoutCode.setAdsMogoListener(new CustomAdsMogoListener());
		
		ViewGroup.LayoutParams adsMogoLayoutCodeParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parentLayout.addView(adsMogoLayoutCode, adsMogoLayoutCodeParams);
		return true;
	}
	
	private static class CustomAdsMogoListener implements AdsMogoListener {

		@Override
		public void onRequestAd(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}

		@Override
		public boolean onCloseAd() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
			return true;
		}

		@Override
		public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platformEnum) {
			RichLog.v(Constants.UNITY_AD_TAG, "");
			return null;
		}

		@Override
		public void onClickAd(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}

		@Override
		public void onCloseMogoDialog() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
		}

		@Override
		public void onFailedReceiveAd() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
		}

		@Override
		public void onRealClickAd() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
		}

		@Override
		public void onReceiveAd(ViewGroup adView, String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}
		
	}
}

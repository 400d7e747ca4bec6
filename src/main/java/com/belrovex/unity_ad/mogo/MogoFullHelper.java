/*
 * Wraps an AdsMogo interstitial so callers can request a full-screen ad. The ad shows only when
 * the SDK reports it ready, the static isValid switch is on, and enough time has passed since the
 * last show by any instance. The constructor creates the interstitial and its listener; showFullAd
 * later reads the readiness flag and the shared timestamp. The listener supplies the custom view
 * and hands the success or failure interval back to the SDK.
 */
package com.belrovex.unity_ad.mogo;

import android.app.Activity;
import android.view.View;

import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.util.L;
import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.IFullHelper;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;

public class MogoFullHelper implements IFullHelper{
	
	private static final String MOGO_FULL_CLASS_NAME = "com.adsmogo.interstitial.AdsMogoInterstitial";
	private static final String MOGO_FULL_LISTENER_CLASS_NAME = "com.adsmogo.interstitial.AdsMogoInterstitialListener";
	private AdsMogoInterstitial adsmogoFull;
	/**
	 * Shared by all instances, so one successful show throttles every helper; starting at zero
	 * lets the first call pass.
	 */
	public static long shareLastSuccShowTime = 0; 
	public static boolean isValid = true;
	private int succAdIntervalSec;
	private int failAdIntervalSec;
	private View view;
	
	public static boolean isOk(){
		if (Utils.getClassByName(MOGO_FULL_CLASS_NAME) != null && Utils.getClassByName(MOGO_FULL_LISTENER_CLASS_NAME) != null) {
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
	 * If the SDK is missing, nothing is created and the fields keep their defaults.
	 */
	public MogoFullHelper(String mogoID, Activity activity, View view, int succAdIntervalSec, int failAdIntervalSec){
		if(isOk()){
			adsmogoFull = new AdsMogoInterstitial(activity, mogoID,true);
			adsmogoFull.setAdsMogoInterstitialListener(new CustomAdsMogoInterstitialListener());
			this.view = view;
			this.succAdIntervalSec = succAdIntervalSec;
			this.failAdIntervalSec = failAdIntervalSec;
		}
		
	}
	
	@Override
	public boolean showFullAd(){
		if(!isOk()){
			return false;
		}
		if(!isValid){
			RichLog.v(Constants.UNITY_AD_TAG, "isValid: " + isValid);
			return false;
		}

		if (adsmogoFull.getInterstitialAdStart()) {
			long currentTimeMillis = System.currentTimeMillis();
			// For example, with succAdIntervalSec 30 and a previous show 10 s ago, 10000 < 30000,
			// so the call is refused. Math.abs means a clock moved backwards is judged by distance
			// too.
			if((Math.abs(currentTimeMillis - shareLastSuccShowTime) < succAdIntervalSec*1000)){
				RichLog.v(Constants.UNITY_AD_TAG, "not enough for global time, currentTimeMillis: "+ currentTimeMillis + ", shareLastSuccShowTime: " + shareLastSuccShowTime);
				return false;
			}
			RichLog.v(Constants.UNITY_AD_TAG, "showFullAd Loading");
			adsmogoFull.showInterstitialAD();
			// The timestamp is updated right after requesting the show, not on a later SDK
			// callback.
			shareLastSuccShowTime = currentTimeMillis;
		} else {
			RichLog.v(Constants.UNITY_AD_TAG, "全屏广告尚未准备完毕！");
			return false;
		}
		return true;
	}
	
	public class CustomAdsMogoInterstitialListener implements AdsMogoInterstitialListener {

		@Override
		public View onInterstitialGetView() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
			return view;
		}

		@Override
		public void onInterstitialStartReady(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}

		@Override
		public void onInterstitialReadyed(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}

		/**
		 * Gives the SDK the configured success interval, in seconds.
		 */
		@Override
		public int onInterstitialSucceed(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		    return succAdIntervalSec;
		}

		@Override
		public int onInterstitialFailed() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
			return failAdIntervalSec;
		}

		@Override
		public boolean onInterstitialCloseAd() {
			RichLog.v(Constants.UNITY_AD_TAG, "");
			return false;
		}

		@Override
		public void onInterstitialClickAd(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}

		@Override
		public void onInterstitialRealClickAd(String adName) {
			RichLog.v(Constants.UNITY_AD_TAG, adName);
		}	
	}

}

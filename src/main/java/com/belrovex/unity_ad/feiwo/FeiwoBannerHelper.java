/*
 * Adds an AdBanner view to a caller's layout after Class.forName confirms that both SDK classes
 * load. injectBanner rechecks isOk itself, because constructing an AdBanner when the class is
 * absent would fail at run time.
 */
package com.belrovex.unity_ad.feiwo;

import android.view.ViewGroup;

import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;
import com.feiwo.banner.AdBanner;
import com.feiwo.banner.RecevieAdListener;

//飞沃平台的横幅实现
public class FeiwoBannerHelper {
	//广告宽为480像素，高为75像素
	private static final String FEIWO_BANNER_CLASS_NAME = "com.feiwo.banner.AdBanner";
	private static final String FEIWO_BANNER_LISTENER_CLASS_NAME = "com.feiwo.banner.RecevieAdListener";
	/**
	 * These sizes go to the AdBanner constructor, while the view itself is added at match-parent
	 * width and wrap-content height.
	 */
	private static final int FEIWO_BANNER_DEFAULT_WIDTH = 480;
	private static final int FEIWO_BANNER_DEFAULT_HEIGHT = 75;
	
	//用来检测AdBanner和RecevieAdListener是否可用了
	public static boolean isOk() {
		boolean ok = true;
		if (Utils.getClassByName(FEIWO_BANNER_CLASS_NAME) == null) {
			ok = false;
		}else if(Utils.getClassByName(FEIWO_BANNER_LISTENER_CLASS_NAME) == null) {
			ok = false;
		}
		
		if (!ok) {
			RichLog.v(Constants.UNITY_AD_TAG, "not OK");
		}
		return ok;
	}
	
	public static void setDebug(boolean debug) {
	}
	
	public static boolean injectBanner(String feiwoID, ViewGroup parentLayout) {
		boolean ok = false;
		if (!isOk()) {
			return ok;
		} 

		AdBanner adView = new AdBanner(parentLayout.getContext(), FEIWO_BANNER_DEFAULT_WIDTH, FEIWO_BANNER_DEFAULT_HEIGHT);
		adView.setAppKey(feiwoID);
		// Both callbacks only log an empty message, so ad loading success or failure never changes
		// the returned value.
		adView.setRecevieAdListener(new RecevieAdListener(){

			@Override
			public void onSucessedRecevieAd(AdBanner adBanner) {
				RichLog.d(Constants.UNITY_AD_TAG, "");
			}

			@Override
			public void onFailedToRecevieAd(AdBanner adBanner) {
				RichLog.d(Constants.UNITY_AD_TAG, "");
				
			}
		});
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
				);
		parentLayout.addView(adView, lp);
		// True means the view was attached, not that an ad has loaded.
		ok = true;
		return ok;
	}
}

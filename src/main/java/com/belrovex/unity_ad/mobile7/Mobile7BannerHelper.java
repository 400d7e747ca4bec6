/*
 * Initialises the shared SDK through Mobile7Share, then hands the parent layout to
 * DevInstance.loadInterDev with the 15-second interval. The parent must be a LinearLayout; any
 * other ViewGroup is logged as an error and false is returned, although init has already run by
 * then.
 */
package com.belrovex.unity_ad.mobile7;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.android.vip.feng.ui.DevInstance;

import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.RichLog;

//魔世家平台的横幅实现
public class Mobile7BannerHelper {
	//横幅刷新间隔，单位秒
	private static final int MOBILE7_BANNER_DEFAULT_INTERVAL_SEC = 15;
	
	public static boolean injectBanner(String id, String channel, ViewGroup parentLayout) {
		
		boolean ok = false;
		
		if (Mobile7Share.isOk()) {
			Mobile7Share.init(id, channel, parentLayout.getContext().getApplicationContext());
			
			DevInstance manager = DevInstance.getInstance();
			if (parentLayout instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) parentLayout;
				manager.loadInterDev(MOBILE7_BANNER_DEFAULT_INTERVAL_SEC, 2, linearLayout);
				ok = true;
			}else {
				RichLog.e(Constants.UNITY_AD_TAG, "error viewgroup, should be LinearLayout");
			}
		}
		
		return ok;
	}
}

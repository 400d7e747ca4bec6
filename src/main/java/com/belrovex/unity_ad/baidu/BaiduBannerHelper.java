/*
 * Banner entry points whose isOk always returns false, so injectBanner also returns false and
 * selectors skip this branch.
 */
package com.belrovex.unity_ad.baidu;

import android.view.ViewGroup;

//百度平台的横幅实现
public class BaiduBannerHelper {	

	public static boolean isOk() {
		return false;
	}
	
	public static void setDebug(boolean debug) {
		
	}
	
	public static boolean injectBanner(String baiduID, String baiduSec, ViewGroup parentLayout){
		return isOk();
	}
}

/*
 * Full-screen helper whose isOk and showFullAd always return false and whose constructor and
 * setDebug do nothing, so selectors never choose it.
 */
package com.belrovex.unity_ad.baidu;

import android.app.Activity;

import com.belrovex.unity_ad.IFullHelper;

public class BaiduFullHelper implements IFullHelper {
	public static boolean isOk() {
		return false;
	}
	
	public static void setDebug(boolean debug) {
		
	}

	public BaiduFullHelper(String baiduID, String baiduSec, Activity activity, int _succAdIntervalSec) {

	}
	
	@Override
	public boolean showFullAd() {
		return false;
	}

}

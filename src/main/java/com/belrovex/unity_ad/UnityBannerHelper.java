/*
 * Picks one banner provider from an ADConf and attaches its banner to the given layout. Providers
 * are tried in a fixed priority order. The first one whose ID fields are non-empty and whose isOk
 * check passes is used, and its debug flag is set before injection.
 */
package com.belrovex.unity_ad;

import android.view.ViewGroup;

import com.belrovex.unity_ad.baidu.BaiduBannerHelper;
import com.belrovex.unity_ad.feiwo.FeiwoBannerHelper;
import com.belrovex.unity_ad.mobile7.Mobile7BannerHelper;
import com.belrovex.unity_ad.mobile7.Mobile7Share;
import com.belrovex.unity_ad.mogo.MogoBannerHelper;

public class UnityBannerHelper {
	public static boolean injectBanner(ADConf adConf, ViewGroup parentLayout) {
		boolean ok = false;
		
		// Only the first eligible branch runs, so if its injection returns false, later providers
		// are not tried. For example, with mogoID empty, both baidu fields empty and feiwoID set
		// with its classes loadable, the feiwoID branch runs. With the ADConf defaults, every ID
		// is empty and false is returned.
		if (adConf.mogoID != null && !adConf.mogoID.isEmpty() && MogoBannerHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select mogo");
			MogoBannerHelper.setDebug(adConf.debug);
			ok = MogoBannerHelper.injectBanner(adConf.mogoID, parentLayout);
		}else if(adConf.baiduID != null && !adConf.baiduID.isEmpty() && 
				adConf.baiduSec != null && !adConf.baiduSec.isEmpty() && BaiduBannerHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select baidu");
			BaiduBannerHelper.setDebug(adConf.debug);
			ok = BaiduBannerHelper.injectBanner(adConf.baiduID, adConf.baiduSec, parentLayout);
		}else if(adConf.feiwoID != null && !adConf.feiwoID.isEmpty() && FeiwoBannerHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select feiwo");
			FeiwoBannerHelper.setDebug(adConf.debug);
			ok = FeiwoBannerHelper.injectBanner(adConf.feiwoID, parentLayout);
		}else if(adConf.mobile7ID != null && !adConf.mobile7ID.isEmpty() && Mobile7Share.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select mobile7");
			Mobile7Share.setDebug(adConf.debug);
			ok = Mobile7BannerHelper.injectBanner(adConf.mobile7ID, adConf.mobile7Channel, parentLayout);
		}else {
			RichLog.v(Constants.UNITY_AD_TAG, "not find banner");
		}
		
		return ok;
	}
}

/*
 * Wraps one full-screen ad helper, chosen at construction with the same priority order and
 * eligibility checks as the banner selector, and forwards showFullAd to it. If no provider
 * qualifies, the inner helper stays null and every showFullAd call logs and returns false. The
 * configured fullAdIntervalSec is handed to the chosen helper.
 */
package com.belrovex.unity_ad;

import android.app.Activity;
import android.view.View;

import com.belrovex.unity_ad.baidu.BaiduFullHelper;
import com.belrovex.unity_ad.feiwo.FeiwoFullHelper;
import com.belrovex.unity_ad.mobile7.Mobile7FullHelper;
import com.belrovex.unity_ad.mobile7.Mobile7Share;
import com.belrovex.unity_ad.mogo.MogoFullHelper;

public class UnityFullHelper implements IFullHelper {
	/**
	 * Assigned at most once, in the constructor, and null when no provider qualified.
	 */
	IFullHelper fullHelper;
	
	public UnityFullHelper(ADConf adConf, Activity activity, View bodyView) {
		if (adConf.mogoID != null && !adConf.mogoID.isEmpty() && MogoFullHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select mogo");
			MogoFullHelper.setDebug(adConf.debug);
			// Only this branch receives bodyView; the others need just the Activity.
			fullHelper = new MogoFullHelper(adConf.mogoID, activity, bodyView, adConf.fullAdIntervalSec, 0);
		}else if(adConf.baiduID != null && !adConf.baiduID.isEmpty() && 
				adConf.baiduSec != null && !adConf.baiduSec.isEmpty() && BaiduFullHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select baidu");
			BaiduFullHelper.setDebug(adConf.debug);
			fullHelper = new BaiduFullHelper(adConf.baiduID, adConf.baiduSec, activity, adConf.fullAdIntervalSec);
		}else if(adConf.feiwoID != null && !adConf.feiwoID.isEmpty() && FeiwoFullHelper.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select feiwo");
			FeiwoFullHelper.setDebug(adConf.debug);
			fullHelper = new FeiwoFullHelper(adConf.feiwoID, activity, adConf.fullAdIntervalSec);
		}else if(adConf.mobile7ID != null && !adConf.mobile7ID.isEmpty() && Mobile7Share.isOk()) {
			RichLog.v(Constants.UNITY_AD_TAG, "select mobile7");
			Mobile7Share.setDebug(adConf.debug);
			fullHelper = new Mobile7FullHelper(adConf.mobile7ID, adConf.mobile7Channel, activity, adConf.fullAdIntervalSec);
		}else {
			RichLog.v(Constants.UNITY_AD_TAG, "not find full");
		}
	}

	@Override
	public boolean showFullAd() {
		boolean ok = false;
		if (fullHelper != null) {
			// The result is whatever the chosen helper reports, including a refusal because its
			// interval has not yet passed.
			ok = fullHelper.showFullAd();
		}else {
			RichLog.v(Constants.UNITY_AD_TAG, "fullHelper is null");
		}
		return ok;
	}
}

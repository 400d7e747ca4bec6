/*
 * Shows a pop-up through the shared DevInstance, keeping successful shows apart by an interval
 * shared across instances. The constructor initialises the SDK via Mobile7Share and preloads with
 * loadP, and each successful show calls showPopGe and then loadP again.
 */
package com.belrovex.unity_ad.mobile7;

import android.app.Activity;

import cn.android.vip.feng.ui.DevInstance;

import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.IFullHelper;
import com.belrovex.unity_ad.RichLog;

public class Mobile7FullHelper implements IFullHelper {
	/*
	* 间隔时间
	* 时间间隔，上次显示成功的广告后，过多久再进行下一次广告显示，单位是秒。
	*/
	
	private Activity activity;
	public static long shareLastSuccShowTime = 0L;
	public static boolean isValid = true;
	/**
	 * Static: the last constructed instance's interval applies to all instances.
	 */
	private static int succAdIntervalSec;

	public Mobile7FullHelper(String id, String channel, Activity activity, int _succAdIntervalSec) {

		
		if (Mobile7Share.isOk()) {
			this.activity = activity;
			succAdIntervalSec = _succAdIntervalSec;
			Mobile7Share.init(id, channel, activity.getApplicationContext());
			DevInstance manager = DevInstance.getInstance();
			manager.loadP();
		}

	}

	@Override
	public boolean showFullAd() {
		boolean ok = false;
		if (Mobile7Share.isOk()) {
			if (!isValid) {
				RichLog.v(Constants.UNITY_AD_TAG, "isValid: " + isValid);
			}
			else {
				//先根据全局时间来控制
				long currentTimeMillis = System.currentTimeMillis();
				long interTime = Math.abs(currentTimeMillis - shareLastSuccShowTime);
				if (interTime < succAdIntervalSec * 1000) {
					RichLog.v(Constants.UNITY_AD_TAG, "not enough for global time, currentTimeMillis: " + currentTimeMillis + ", shareLastSuccShowTime: " + shareLastSuccShowTime);
				}
				else {
					//显示积分墙弹窗，然后预加载下一次
					DevInstance manager = DevInstance.getInstance();
					manager.showPopGe(activity);
					manager.loadP();
					// Success is assumed once showPopGe is called, since no return value is
					// checked, so ok is true whenever isValid holds and the interval has elapsed.
					ok = true;
					shareLastSuccShowTime = currentTimeMillis;
				}
			}
		}
		
		return ok;
	}

}

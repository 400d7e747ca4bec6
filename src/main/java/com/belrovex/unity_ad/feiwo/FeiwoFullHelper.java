/*
 * Shows full-screen cover ads through CoverAdComponent, sharing one SDK initialisation and one
 * last-success timestamp across all instances. The constructor bumps a live-instance count and
 * initialises the SDK only if that has not yet been done. finalize decrements the count and tears
 * the SDK down when it reaches zero. showFullAd refuses when isValid is false, when the SDK is not
 * initialised, or when fewer than succAdIntervalSec seconds have passed since the last successful
 * show by any instance.
 */
package com.belrovex.unity_ad.feiwo;

import android.app.Activity;

import com.belrovex.unity_ad.Constants;
import com.belrovex.unity_ad.IFullHelper;
import com.belrovex.unity_ad.RichLog;
import com.belrovex.unity_ad.Utils;
import com.feiwoone.coverscreen.CoverAdComponent;

public class FeiwoFullHelper implements IFullHelper {
	/*
	* 间隔时间
	* 时间间隔，上次显示成功的广告后，过多久再进行下一次广告显示，单位是秒。
	*/
	private static int succAdIntervalSec;
	private Activity activity;
	/**
	 * Static, so a success by any instance delays every instance; its initial zero lets the first
	 * call pass the interval check.
	 */
	public static long shareLastSuccShowTime = 0;
	//判断广告是否可用
	public static boolean isValid = true;
	
	private static final String FEIWO_FULL_CLASS_NAME = "com.feiwoone.coverscreen.CoverAdComponent";
	
	//初始化一次就可以了
	private static boolean isInited = false;
	//存活的实例数，最后一个实例被回收时才销毁共享的SDK
	private static int liveCount = 0;
	
	public static boolean isOk() {
		boolean ok = true;
		if (Utils.getClassByName(FEIWO_FULL_CLASS_NAME) == null) {
			ok = false;
		}
		
		if (!ok) {
			RichLog.v(Constants.UNITY_AD_TAG, "not OK");
		}

		return ok;
	}
	
	public static void setDebug(boolean debug) {
	}
	
	public static boolean getIsInited() {
		return isInited;
	}
	
	public FeiwoFullHelper(String feiwoID, Activity activity, int _succAdIntervalSec) {
		if (isOk()) {
			this.activity = activity;
			// The field is static, so the most recently constructed instance's interval governs
			// all instances.
			succAdIntervalSec = _succAdIntervalSec;
			
			// init runs once while any instance lives, even if later instances pass another feiwoID.
			synchronized (FeiwoFullHelper.class) {
				liveCount++;
				if (!isInited) {
					CoverAdComponent.init(this.activity.getApplicationContext(),
							feiwoID);
					isInited = true;
				}
			}
		}
	}
	
	@Override
	public boolean showFullAd() {
		boolean ok = false;
		
		if (isOk()) {
			if (!isValid) {
				RichLog.v(Constants.UNITY_AD_TAG, "isValid: " + isValid);
			}
			else if (!isInited) {
				RichLog.v(Constants.UNITY_AD_TAG, "isInited: " + isInited);
			}
			else {
				//先根据全局时间来控制
				long currentTimeMillis = System.currentTimeMillis();
				// Example: with an interval of 30, a last success at 100000 ms and now at 120000
				// ms, the gap is 20000, which is less than 30000, so nothing is shown. Math.abs
				// keeps a backwards clock jump from producing a negative gap.
				long interTime = Math.abs(currentTimeMillis - shareLastSuccShowTime);
				if (interTime < succAdIntervalSec * 1000) {
					RichLog.v(Constants.UNITY_AD_TAG, "not enough for global time, currentTimeMillis: " + currentTimeMillis + ", shareLastSuccShowTime: " + shareLastSuccShowTime);
				}
				else {
					int ret = CoverAdComponent.showAd(activity);
					
					RichLog.v(Constants.UNITY_AD_TAG, "showAd ret: " + ret);
					//返回0时视为展示成功
					if (ret == 0) {
						//更新时间
						shareLastSuccShowTime = currentTimeMillis;
						ok = true;
					}
				}
			}
		}
		return ok;
	}
	
	@Override
	protected void finalize() {
		
		// finalize runs on the finalizer thread; the next instance inits the SDK again
		synchronized (FeiwoFullHelper.class) {
			if (--liveCount == 0) {
				CoverAdComponent.destory(activity);
				isInited = false;
			}
		}
		
		try {
			super.finalize();
		} catch (Throwable e) {
			RichLog.e(Constants.UNITY_AD_TAG, e.toString());
		}
		RichLog.v(Constants.UNITY_AD_TAG, "");
	}

}

/*
 * Stand-in for the Feiwo ad SDK's full-screen ad (com.feiwoone.coverscreen), which is not rebuilt:
 * showAd answers 0 (shown) once init was called, -1 before it or after destory.
 */
package com.feiwoone.coverscreen;

import android.app.Activity;
import android.content.Context;

public class CoverAdComponent {
	private static String appKey;

	public static void init(Context context, String key) {
		appKey = key;
	}

	public static int showAd(Activity activity) {
		return appKey == null ? -1 : 0;
	}

	public static void destory(Activity activity) {
		appKey = null;
	}
}

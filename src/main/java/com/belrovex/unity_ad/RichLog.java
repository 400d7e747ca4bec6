/*
 * Static pass-throughs to android.util.Log at the verbose, debug and error levels, each taking a
 * tag and a message.
 */
package com.belrovex.unity_ad;

import android.util.Log;

public class RichLog {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

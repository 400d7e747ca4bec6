/*
 * Stand-in for the JPush push service's client (cn.jpush.android.api), which is not rebuilt: the
 * broadcast actions and extras that the app's receiver reads, and an alias binding that is kept on
 * the device and answered at once with success.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.action.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.action.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.action.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.action.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.api.extra.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.extra.MESSAGE";

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		if (callback != null)
			callback.gotResult(0, alias, null);
	}
}

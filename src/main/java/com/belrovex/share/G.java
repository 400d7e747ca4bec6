/*
 * Holds process-wide objects as public static fields. init must run before any of them is read,
 * and every call replaces them all, including a new EventBus that keeps none of the earlier
 * registrations.
 */
package com.belrovex.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovex.unity_ad.ADConf;

import de.greenrobot.event.EventBus;

/**
 * 全局对象，由 LoveLetterApplication 在进程启动时初始化
 */
public class G {
	public static ADConf adConf;
	public static SharedPreferences spReader;
	public static SharedPreferences.Editor spWriter;
	public static UserInfo userInfo;
	public static EventBus eventBus;

	public static void init(Context context) {
		adConf = new ADConf();
		spReader = context.getSharedPreferences("loveletter", Context.MODE_PRIVATE);
		// One editor is shared by all callers, so a put is stored only when some caller commits or
		// applies.
		spWriter = spReader.edit();
		userInfo = new UserInfo();
		eventBus = new EventBus();
	}

	public static class UserInfo {
		public int id;
		public String username;
		public String loverName;
		public String loverPhone;
		public int loveStatus;
		public boolean verified;
		public boolean letterPublic;
	}
}

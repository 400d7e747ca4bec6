/*
 * click returns how many presses came in a row, each less than two seconds after the one before; a
 * slower press starts the count again at 1.
 */
package com.belrovex.loveletter.utils;

/**
 * 连续按返回键计数：间隔内再按一次计为第二次
 */
public class BackExitHelper {
	private static final int INTERVAL_TIME_SEC = 2;

	private long lastClickTime = 0;
	private int clickTimes = 0;

	public int click() {
		long now = System.currentTimeMillis();
		if (clickTimes > 0 && now - lastClickTime < INTERVAL_TIME_SEC * 1000) {
			clickTimes++;
		} else {
			clickTimes = 1;
		}
		lastClickTime = now;
		return clickTimes;
	}

	public int getIntervalTimeSec() {
		return INTERVAL_TIME_SEC;
	}
}

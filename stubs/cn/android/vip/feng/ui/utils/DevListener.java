/*
 * Stand-in for the mobile7 ad SDK's listener (cn.android.vip.feng.ui.utils).
 */
package cn.android.vip.feng.ui.utils;

import java.util.List;

import cn.android.vip.feng.ui.info.DevOnlyInfo;

public interface DevListener {
	void onDevFailed(String msg);

	void onDevSucceed(int status);

	void onSingleInfo(DevOnlyInfo info);

	void onDumutipleInfo(List infoList);
}

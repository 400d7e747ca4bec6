/*
 * Stand-in for the mobile7 ad SDK (cn.android.vip.feng.ui), which is not rebuilt: settings are
 * accepted, the banner is a plain strip added to the given layout, and the pop-up is a plain dialog.
 */
package cn.android.vip.feng.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android.vip.feng.ui.utils.DevListener;

public class DevInstance {
	private static final DevInstance instance = new DevInstance();

	public static DevInstance getInstance() {
		return instance;
	}

	public void setTestMode(boolean testMode) {
	}

	public void initialize(Context context, String id, String channel) {
	}

	public void setOnDevListener(DevListener listener) {
	}

	public void setDownProgressStyle(int style) {
	}

	public void setOpenIntegralWall(boolean open) {
	}

	public void setScoreRemind(boolean remind) {
	}

	public void openFunsByAnyClick(boolean open) {
	}

	public void setSocreUnit(String unit) {
	}

	public void loadInterDev(int intervalSec, int type, LinearLayout layout) {
		TextView banner = new TextView(layout.getContext());
		banner.setText("AD");
		banner.setBackgroundColor(Color.LTGRAY);
		layout.addView(banner);
	}

	public void loadP() {
	}

	public void showPopGe(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("AD").setPositiveButton("OK", null).show();
	}
}

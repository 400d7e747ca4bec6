/*
 * Stand-in for the Feiwo ad SDK's banner view (com.feiwo.banner), which is not rebuilt: a plain
 * strip that shows where the banner goes.
 */
package com.feiwo.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdBanner extends TextView {
	private String appKey;
	private RecevieAdListener listener;

	public AdBanner(Context context, int width, int height) {
		super(context);
		setText("AD");
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setRecevieAdListener(RecevieAdListener listener) {
		this.listener = listener;
	}
}

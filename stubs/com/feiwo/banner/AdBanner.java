/*
 * Stand-in for the Feiwo ad SDK's banner view (com.feiwo.banner), which is not rebuilt: a plain
 * strip that shows where the banner goes.
 */
package com.feiwo.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdBanner extends TextView {
	public AdBanner(Context context, int width, int height) {
		super(context);
		setText("AD");
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAppKey(String appKey) {
	}

	public void setRecevieAdListener(RecevieAdListener listener) {
	}
}

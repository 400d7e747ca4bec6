/*
 * Stand-in for the AdsMogo ad SDK's banner view (com.adsmogo.adview), which is not rebuilt: a plain
 * strip that shows where the banner goes.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends TextView {
	public AdsMogoLayout(Activity activity, String mogoID) {
		super(activity);
		setText("AD");
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
	}
}

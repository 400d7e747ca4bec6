/*
 * Fills the shared globals in G once, when the process starts.
 */
package com.belrovex.loveletter;

import android.app.Application;

import com.belrovex.share.G;

public class LoveLetterApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		G.init(this);
	}
}

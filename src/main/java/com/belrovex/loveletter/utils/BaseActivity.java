/*
 * Base for the app's screens. It keeps each instance registered on G.eventBus from onCreate to
 * onDestroy, and subclasses override the empty onEventMainThread to react to SimpleEvent posts on
 * the main thread.
 */
package com.belrovex.loveletter.utils;

import android.os.Bundle;

import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

public class BaseActivity extends RoboSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		G.eventBus.register(this);
	}

	@Override
	protected void onDestroy() {
		G.eventBus.unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(SimpleEvent event) {
	}
}

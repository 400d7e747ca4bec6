/*
 * Stand-in for the Umeng feedback service's agent (com.umeng.fb), which is not rebuilt: there is no
 * server to sync with, and the feedback screen is the stand-in's own FeedbackActivity.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Empty here; Umeng's agent syncs replies with its server.
	 */
	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}

/*
 * Stand-in for the Umeng feedback service's screen (com.umeng.fb): a plain page with a text field.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a text field; Umeng's screen also sends feedback.
		setTitle("反馈建议");
		EditText etFeedback = new EditText(this);
		etFeedback.setHint("请输入您的反馈建议");
		setContentView(etFeedback);
	}
}

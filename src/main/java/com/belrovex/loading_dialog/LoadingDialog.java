/*
 * Builds a centered dialog from the loading_dialog layout and spins its image each time it is
 * started. setMessage fills its text line and returns the same dialog, so calls can be chained
 * after createDialog. The tag holds any object a caller wants to find again from the dialog, such
 * as a running task.
 */
package com.belrovex.loading_dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载中对话框：转动的图标加一行提示文字
 */
public class LoadingDialog extends Dialog {
	private Object tag;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog createDialog(Context context) {
		LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
		dialog.setContentView(R.layout.loading_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading));
	}

	/**
	 * The text view is looked up in the layout set by createDialog, so call this on a dialog made
	 * there.
	 */
	public LoadingDialog setMessage(String msg) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(msg);
		return this;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}
}

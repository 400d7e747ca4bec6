/*
 * Shows a loading dialog while a background task sleeps for ten seconds, then closes it. onCreate
 * starts TestTask; its onPreExecute opens the dialog tagged with the task itself, so cancelling
 * the dialog can reach and cancel that task. onPostExecute or onCancelled then closes the dialog
 * through stopProgressDialog. The progressDialog field is the shared state: null means no dialog
 * is open.
 */
package com.belrovex.loading_dialog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loading_dialog.R;

public class LoadingActivity extends Activity {
	/* 要显示的对话框 */
	private LoadingDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TestTask task = new TestTask(this);
		task.execute();
	}

	/**
	 * 开启提示框
	 * 
	 * @param tag
	 */
	private void startProgressDialog(final Object tag, String msg) {
		// While a dialog is open, further calls do nothing, so only one dialog and one tag exist
		// at a time.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.setTag(tag);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncTask asyncTask = (AsyncTask) progressDialog.getTag();
					if (asyncTask != null) {
						// Passing false does not interrupt the sleep; once doInBackground returns,
						// AsyncTask calls onCancelled instead of onPostExecute.
						asyncTask.cancel(false);
					}
				}
			});
			progressDialog.show();
		}
	}

	/**
	 * 关闭提示框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Resetting to null lets the next startProgressDialog build a new dialog.
			progressDialog = null;
		}
	}

	/**
	 * 自定义异步任务类
	 */
	public class TestTask extends AsyncTask<Integer, String, Integer> {
		private Context context = null;

		public TestTask(Context context) {
			this.context = context;
		}

		/**
		 * 完成后台任务前，提示用户
		 */
		@Override
		protected void onPreExecute() {
			startProgressDialog(this, "loading...");
		}

		/**
		 * 完成后台任务
		 */
		@Override
		protected Integer doInBackground(Integer... values) {
			try {
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * 完成后台任务后，关闭提示框
		 */
		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}

		/**
		 * 取消此次异步任务后，执行该方法
		 */
		@Override
		protected void onCancelled() {
			stopProgressDialog();
		}
	}

}

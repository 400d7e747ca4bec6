/*
 * Login screen that requires both fields to be filled before running LoginTask. LoginTask sends
 * the username and password as query parameters of an HTTP GET and parses the reply as JSON. It
 * opens the loading dialog in onPreExecute, tagged with itself so that cancelling the dialog
 * cancels the task, and closes the dialog on completion or cancellation. When ret is 0,
 * app_session is written through G.spWriter and MainActivity replaces this screen a second later;
 * otherwise an error message is shown.
 */
package com.belrovex.loveletter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loveletter.utils.BaseActivity;
import com.belrovex.share.G;
import com.belrovex.share.XLog;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class LoginActivity extends BaseActivity {

    /* 要显示的对话框 */
    private LoadingDialog progressDialog = null;
    Handler handler;

    @InjectView(R.id.btnLogin) Button btnLogin;
    @InjectView(R.id.btnCancel) Button btnCancel;
    @InjectView(R.id.etUsername) EditText etUsername;
    @InjectView(R.id.etPassword) EditText etPassword;


    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
		// Created on the UI thread, so the runnable posted from onPostExecute runs there.
		handler = new Handler();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a field of only spaces passes this check.
                if(etUsername.getText().toString().isEmpty() || etPassword.getText().toString().isEmpty()) {
                    Crouton.makeText(LoginActivity.this, "字段不能为空", Style.ALERT).show();
                }else{
                    // A new task is needed for every click, because an AsyncTask instance can
                    // execute only once.
                    new LoginTask().execute();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(LoginActivity.this, StepSelectActivity.class));
            }
        });
    }

	/**
	 * 开启提示框
	 *
	 * @param tag
	 */
	private void startProgressDialog(final Object tag, String msg) {
		// A second call while a dialog is open does nothing, which keeps the tag pointing at the
		// first task.
		if (progressDialog == null) {
			progressDialog = LoadingDialog.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.setTag(tag);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AsyncTask asyncTask = (AsyncTask) progressDialog.getTag();
					if (asyncTask != null) {
						// With false, the request runs to its end and then onCancelled closes the
						// dialog instead of onPostExecute showing a result.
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
			progressDialog = null;
		}
	}

    private class LoginTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Set by doInBackground only on the path that returns 0, and read by onPostExecute only in
         * that case.
         */
        JSONObject jsonRsp;

        @Override
		protected void onPreExecute() {
			startProgressDialog(this, "登录中...");
        }

        @Override
        protected Integer doInBackground(String... command) {
            try {
                // The true argument makes HttpRequest URL-encode the parameters, which are read
                // here on the background thread.
                HttpRequest req = HttpRequest.get("http://app.example/loveletter/login", true, "username", etUsername.getText().toString(), "password", etPassword.getText().toString());
                if (!req.ok()) {
                    XLog.e("belrovex", "code: " + req.code());
                    // Any status other than 200 gives -1000 and any exception gives -1001,
                    // including a body that is not valid JSON.
                    return -1000;
                } else {
                    String body = req.body();
                    // the body carries the session token, so only its length is logged
                    XLog.v("belrovex", "body length: " + body.length());
                    jsonRsp = new JSONObject(body);
                    return 0;
                }
            } catch (Exception e) {
                XLog.e("belrovex", "e: " + e);
                return -1001;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Integer res) {
			stopProgressDialog();
            if (res != 0) {
                Crouton.makeText(LoginActivity.this, "网络出现问题", Style.ALERT).show();
            } else {
                try {
                    // A missing ret, app_session or error key throws, and the catch below reports
                    // it as a parse failure.
                    if(jsonRsp.getInt("ret") == 0) {
                        Crouton.makeText(LoginActivity.this, "登录成功", Style.INFO).show();
                        G.spWriter.putString("app_session", jsonRsp.getString("app_session"));
                        G.spWriter.commit();
                        // The one-second delay keeps the success message visible before the screen
                        // is replaced.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                        }, 1000);
                    }else{
                        XLog.e("belrovex", "ret: " + jsonRsp.getInt("ret"));
                        Crouton.makeText(LoginActivity.this, jsonRsp.getString("error"), Style.ALERT).show();
                    }
                } catch (Exception e) {
                    XLog.e("belrovex", "e: " + e);
                    Crouton.makeText(LoginActivity.this, "数据包解析失败", Style.ALERT).show();
                }
            }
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

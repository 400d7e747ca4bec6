/*
 * Collects a username and two password entries, checks them on the main thread, then runs
 * RegisterTask to create the account. On success, the returned app_session is written to shared
 * preferences. One second later this screen closes and MainActivity opens, which uses that session
 * to fetch the user. Unlike MainActivity, failures here only show an alert and keep the form,
 * while Cancel goes back to StepSelectActivity. The loading dialog helpers work as in
 * MainActivity, so cancelling the dialog cancels the running task.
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

public class RegisterActivity extends BaseActivity
{
	@InjectView(R.id.etUsername) EditText etUsername;
	@InjectView(R.id.etPassword) EditText etPassword;
	@InjectView(R.id.etPasswordAgain) EditText etPasswordAgain;
	@InjectView(R.id.btnRegister) Button btnRegister;
	@InjectView(R.id.btnCancel) Button btnCancel;
	private LoadingDialog progressDialog = null;
	/**
	 * Main-thread handler used to delay the switch to MainActivity after a successful
	 * registration.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);

		handler = new Handler();
		btnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// All three fields must be non-empty and the two passwords equal before any
				// request is sent; each failed check shows an alert and returns.
				if (etUsername.getText().toString().isEmpty() ||
						etPassword.getText().toString().isEmpty() ||
						etPasswordAgain.getText().toString().isEmpty())
				{
					Crouton.makeText(RegisterActivity.this, "字段不能为空", Style.ALERT).show();
					return;
				}
				if (!etPassword.getText().toString().equals(etPasswordAgain.getText().toString()))
				{
					Crouton.makeText(RegisterActivity.this, "两次密码填写不一致", Style.ALERT).show();
					return;
				}
				new RegisterTask().execute();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
				startActivity(new Intent(RegisterActivity.this, StepSelectActivity.class));
			}
		});
	}

	private void startProgressDialog(Object who, String message)
	{
		if (progressDialog == null)
		{
			progressDialog = LoadingDialog.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setTag(who);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
					AsyncTask task = (AsyncTask) progressDialog.getTag();
					if (task != null)
						task.cancel(false);
				}
			});
			progressDialog.show();
		}
	}

	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private class RegisterTask extends AsyncTask<String, Integer, Integer>
	{
		JSONObject jsonRsp;

		@Override
		protected void onPreExecute()
		{
			startProgressDialog(this, "注册中...");
		}

		@Override
		protected Integer doInBackground(String... strings)
		{
			try
			{
				// Username and password go as URL-encoded query parameters of a GET, read from the
				// fields here on the background thread.
				HttpRequest httpRequest = HttpRequest.get("http://app.example/loveletter/register", true,
						"username", etUsername.getText().toString(),
						"password", etPassword.getText().toString());
				if (!httpRequest.ok())
				{
					XLog.e("loveletter", "code: " + httpRequest.code());
					// -1000 marks a non-OK status and -1001 below marks any exception, including
					// malformed JSON; onPostExecute treats every non-zero code alike.
					return -1000;
				}

				String body = httpRequest.body();
				// the body carries the session, so only its length is logged
				XLog.v("loveletter", "body length: " + body.length());
				jsonRsp = new JSONObject(body);
			}
			catch (Exception e)
			{
				XLog.e("loveletter", "e: " + e);
				return -1001;
			}
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{

		}

		@Override
		protected void onPostExecute(Integer result)
		{
			stopProgressDialog();
			if (result != 0)
			{
				Crouton.makeText(RegisterActivity.this, "网络出现问题", Style.ALERT).show();
			}
			else
			{
				try
				{
					// 解析响应包
					if (jsonRsp.getInt("ret") == 0)
					{
						Crouton.makeText(RegisterActivity.this, "注册成功", Style.INFO).show();
						// The session is stored and committed before MainActivity starts, since
						// its user-info request reads app_session.
						G.spWriter.putString("app_session", jsonRsp.getString("app_session"));
						G.spWriter.commit();
						// The 1000 ms delay keeps the success notice visible before the screen is
						// replaced.
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								finish();
								startActivity(new Intent(RegisterActivity.this, MainActivity.class));
							}
						}, 1000);
					}
					else
					{
						XLog.e("loveletter", "ret: " + jsonRsp.getInt("ret"));
						Crouton.makeText(RegisterActivity.this, jsonRsp.getString("error"), Style.ALERT).show();
					}
				}
				catch (Exception e)
				{
					// A missing ret, error or app_session key ends here with a parse-failure
					// alert, and the form stays open.
					XLog.e("loveletter", "e: " + e);
					Crouton.makeText(RegisterActivity.this, "数据包解析失败", Style.ALERT).show();
				}
			}
		}

		@Override
		protected void onCancelled()
		{
			stopProgressDialog();
		}
	}
}

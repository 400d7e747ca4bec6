/*
 * Routes on launch by the stored session, where a missing key reads as empty, then finishes itself
 * so that pressing back from the next screen does not come back to the splash.
 */
package com.belrovex.loveletter;

import android.content.Intent;
import android.os.Bundle;

import com.belrovex.loveletter.utils.BaseActivity;
import com.belrovex.share.G;

public class SplashActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 已登录则进入主界面，否则选择登录或注册
		if (G.spReader.getString("app_session", "").isEmpty())
		{
			startActivity(new Intent(this, StepSelectActivity.class));
		}
		else
		{
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}

/*
 * Offers the choice between logging in and registering. Each button finishes this screen before
 * starting LoginActivity or RegisterActivity, so it is not left on the back stack. MainActivity
 * and RegisterActivity return here after a failure or a cancel.
 */
package com.belrovex.loveletter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrovex.loveletter.utils.BaseActivity;

import roboguice.inject.InjectView;

public class StepSelectActivity extends BaseActivity
{

	@InjectView(R.id.btnLogin) Button btnLogin;
	@InjectView(R.id.btnRegister) Button btnRegister;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step_select);

		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
				startActivity(new Intent(StepSelectActivity.this, LoginActivity.class));
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
				startActivity(new Intent(StepSelectActivity.this, RegisterActivity.class));
			}
		});
	}
}

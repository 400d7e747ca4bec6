/*
 * Shows the fate_activity layout under a fixed title with the action bar's up arrow on; choosing
 * that home item finishes the screen, and every other item goes to the superclass.
 */
package com.belrovex.loveletter;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.belrovex.loveletter.utils.BaseActivity;

public class FateActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fate_activity);
		setTitle("随聊交友");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

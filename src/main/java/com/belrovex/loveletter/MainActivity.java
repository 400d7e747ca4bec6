/*
 * Hosts the main screen. On creation it sets up ads, feedback, the action bar, a left sliding menu
 * and a radio-group tab bar, then starts FetchUserInfoTask to load the current user with the
 * stored app_session. Tabs swap fragments into R.id.llBody, and no tab content is loaded until the
 * task succeeds and checks the first tab. Any network, server or parse failure closes this screen
 * and returns to StepSelectActivity. A single progressDialog, shared by startProgressDialog and
 * stopProgressDialog, covers the request and cancels its task when the user dismisses it.
 */
package com.belrovex.loveletter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belrovex.loading_dialog.LoadingDialog;
import com.belrovex.loveletter.fragment.HallLetterFragment;
import com.belrovex.loveletter.fragment.MyLoveFragment;
import com.belrovex.loveletter.fragment.SettingFragment;
import com.belrovex.loveletter.utils.BackExitHelper;
import com.belrovex.loveletter.utils.BaseActivity;
import com.belrovex.loveletter.utils.IOUtils;
import com.belrovex.share.G;
import com.belrovex.share.SimpleEvent;
import com.belrovex.share.XLog;
import com.belrovex.unity_ad.UnityBannerHelper;
import com.belrovex.unity_ad.UnityFullHelper;
import com.github.kevinsawicki.http.HttpRequest;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.fb.FeedbackAgent;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class MainActivity extends BaseActivity
{
	/**
	 * Its checked-change listener, set in initTabBar, is what loads a fragment; onPostExecute
	 * checks rbMyLove to load the first one.
	 */
	@InjectView(R.id.rgTabBar) RadioGroup rgTabBar;

	BackExitHelper backExitHelper;

	SlidingMenu smLeftMenu;
	Fragment fragment;
	ListView lvLeftMenu;
	/**
	 * Rows for the left menu: each map has an "id" key that onItemClick dispatches on and a
	 * "title" key that the adapter displays.
	 */
	ArrayList<Map<String, Object>> listDataLeftMenu = new ArrayList<Map<String, Object>>();

	FeedbackAgent feedbackAgent;

	@InjectView(R.id.llBanner) LinearLayout llBanner;
	/**
	 * Full-screen ad helper built in onCreate over llBanner; onOptionsItemSelected shows it for
	 * menu item id 0.
	 */
	public UnityFullHelper unityFullHelper;

	/**
	 * Non-null only while a dialog opened by startProgressDialog is live; stopProgressDialog
	 * resets it so the next start builds a fresh one.
	 */
	private LoadingDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// The banner helper fills llBanner, and the full-screen helper keeps llBanner plus this
		// activity for later showFullAd calls.
		UnityBannerHelper.injectBanner(G.adConf, llBanner);
		unityFullHelper = new UnityFullHelper(G.adConf, this, llBanner);

		backExitHelper = new BackExitHelper();

		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();

		// Views and listeners are set up before the task starts, because onPostExecute checks
		// rbMyLove and relies on the tab listener already being attached.
		initActionBar();
		initSlidingMenu();
		initTabBar();

		new FetchUserInfoTask().execute();
	}

	@Override
	public void onEventMainThread(SimpleEvent se)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A count of 1 only shows the warning; any other count finishes the activity and ends
			// the process with System.exit(0).
			int clickTimes = backExitHelper.click();
			XLog.v("loveletter", "clickTimes: " + clickTimes);
			if(clickTimes == 1)
			{
				Toast.makeText(this, getString(R.string.exit_warning), backExitHelper.getIntervalTimeSec()).show();
			}
			else
			{
				finish();
				System.exit(0);
			}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;

		XLog.v("loveletter", "groupId:" + item.getGroupId() + ", itemId:" + item.getItemId());

		switch (item.getItemId())
		{
		// Home is the up arrow enabled in initActionBar; here it opens or closes the left sliding
		// menu instead of navigating up.
		case android.R.id.home:
			smLeftMenu.toggle();
			break;
		case 0:
			unityFullHelper.showFullAd();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	private void initActionBar()
	{
		// 程序图标旁显示返回符号，如<-
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Each checked change builds a new fragment instance for the chosen tab and replaces whatever
	 * is in R.id.llBody with a fade, so no tab state is kept between switches.
	 */
	private void initTabBar()
	{
		rgTabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
			{
				XLog.v("loveletter", "checkedId: " + checkedId);
				switch (checkedId)
				{
				case R.id.rbMyLove:
					fragment = new MyLoveFragment();
					break;
				case R.id.rbHallFeed:
					fragment = new HallLetterFragment();
					break;
				case R.id.rbSetting:
					fragment = new SettingFragment();
					break;
				default:
					break;
				}
				if (fragment != null)
				{
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.replace(R.id.llBody, fragment);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.commit();
				}
			}
		});
	}


	/**
	 * Builds a left menu attached to the whole window that opens by a drag from the margin, then
	 * fills it with two rows whose clicks open the chat screen or the feedback screen.
	 */
	private void initSlidingMenu()
	{
		smLeftMenu = new SlidingMenu(this);
		smLeftMenu.setMode(SlidingMenu.LEFT);
		smLeftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		smLeftMenu.setShadowWidthRes(R.dimen.shadow_width);
		smLeftMenu.setShadowDrawable(R.drawable.shadow);
		smLeftMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		smLeftMenu.setFadeDegree(0.35f);
		smLeftMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		smLeftMenu.setMenu(R.layout.left_menu);

		// Looked up only after setMenu has inflated left_menu, so the list is part of the view
		// tree.
		lvLeftMenu = (ListView) findViewById(R.id.lvLeftMenu);

		Map<String, Object> item_fate = new HashMap<String, Object>();
		item_fate.put("id", "FATE_MENU_ITEM_ID");
		item_fate.put("title", "随聊交友");
		listDataLeftMenu.add(item_fate);

		Map<String, Object> item_feedback = new HashMap<String, Object>();
		item_feedback.put("id", "FEEDBACK_MENU_ITEM_ID");
		item_feedback.put("title", "反馈建议");
		listDataLeftMenu.add(item_feedback);

		SimpleAdapter sAdapter;
		// Only the "title" value is bound, into row_title; "id" stays in the map for the click
		// handler.
		sAdapter = new SimpleAdapter(// context
				this,
				// data
				listDataLeftMenu,
				// layout
				R.layout.left_menu_row,
				// 数据字段
				new String[]
				{
					"title"
				},
				// layout中的id
				new int[]
				{
					R.id.row_title,
				});
		lvLeftMenu.setAdapter(sAdapter);
		lvLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// The item is the row map from listDataLeftMenu, and those rows are HashMaps, so
				// the cast holds for these entries.
				HashMap<String, Object> item = (HashMap<String, Object>) adapterView.getItemAtPosition(position);
				String item_id = item.get("id").toString();
				XLog.v("loveletter", "item_id:" + item_id);
				// The menu is closed before any screen is launched, so returning from it shows the
				// content rather than the open menu.
				smLeftMenu.showContent();

				if (item_id.equals("FATE_MENU_ITEM_ID"))
				{
					// 跳转到随聊交友页
					startActivity(new Intent(MainActivity.this, FateActivity.class));
				}
				else if (item_id.equals("FEEDBACK_MENU_ITEM_ID"))
				{
					feedbackAgent.startFeedbackActivity();
				}
				else if(item_id.equals("APPWALL_MENU_ITEM_ID"))
				{
					Uri uri = Uri.parse("http://app.example/appwall/cn?package=" + getPackageName());
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			}
		});
	}

	/**
	 * Shows a loading dialog tagged with who, the running AsyncTask. If one is already shown, the
	 * call does nothing, so the first caller's tag and message stay.
	 */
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
					// Cancelling the dialog cancels the tagged task without interrupting it;
					// AsyncTask then calls onCancelled instead of onPostExecute, which clears the
					// dialog.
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

	/**
	 * Loads the user's profile. doInBackground returns 0 when a body was parsed, -1000 for a
	 * non-OK HTTP status and -1001 for any exception, and onPostExecute acts on that code on the
	 * main thread.
	 */
	private class FetchUserInfoTask extends AsyncTask<String, Integer, Integer>
	{
		JSONObject jsonRsp;

		@Override
		protected void onPreExecute()
		{
			startProgressDialog(this, "获取用户资料...");
		}

		@Override
		protected Integer doInBackground(String... strings)
		{
			try
			{
				// The session saved at registration is read from preferences and sent as the
				// app_session query parameter; true asks HttpRequest to URL-encode the parameters.
				HttpRequest req = HttpRequest.get("http://app.example/loveletter/user/info", true,
						"app_session", G.spReader.getString("app_session", ""));
				if (!req.ok())
				{
					XLog.e("loveletter", "code: " + req.code());
					return -1000;
				}

				String body = req.body();
				XLog.v("loveletter", "body: " + body);
				// jsonRsp is filled only on this path, so onPostExecute reads it only when the
				// result is 0.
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
				// Any failure code shows an alert and leaves this screen for StepSelectActivity,
				// where the user can log in or register again.
				Crouton.makeText(MainActivity.this, "网络出现问题", Style.ALERT).show();
				finish();
				startActivity(new Intent(MainActivity.this, StepSelectActivity.class));
			}
			else
			{
				try
				{
					// ret 0 means success, and the keys read below are then required; a missing
					// one throws into the catch below, which also sends the user back to
					// StepSelectActivity.
					if (jsonRsp.getInt("ret") == 0)
					{
						// 处理用户信息
						G.userInfo.id = jsonRsp.getInt("id");
						G.userInfo.username = IOUtils.getStringFromJson(jsonRsp, "username");
						G.userInfo.loverName = IOUtils.getStringFromJson(jsonRsp, "lover_name");
						G.userInfo.loverPhone = IOUtils.getStringFromJson(jsonRsp, "lover_phone");
						G.userInfo.loveStatus = jsonRsp.getInt("love_status");
						G.userInfo.verified = jsonRsp.getBoolean("verified");
						G.userInfo.letterPublic = jsonRsp.getBoolean("letter_public");

						// 绑定推送
						JPushInterface.setAlias(getApplicationContext(), String.valueOf(G.userInfo.id), new TagAliasCallback()
						{
							// The result is only logged, so a failed alias binding does not stop
							// the main screen from loading.
							@Override
							public void gotResult(int responseCode, String alias, Set<String> tags)
							{
								XLog.v("loveletter", "responseCode: " + responseCode + ", alias: " + alias + ", tags: " + tags);
							}
						});

						// 调用默认主界面
						rgTabBar.check(R.id.rbMyLove);

						// 检查是否有未读情书消息或配对消息
						if (jsonRsp.getBoolean("has_unread_match_feeds"))
						{
							// Each unread flag shows its own confirmation notice, so both can
							// appear together.
							Crouton.makeText(MainActivity.this, "有人与您恋爱配对成功啦！请前往查看！", Style.CONFIRM).show();
						}
						if (jsonRsp.getBoolean("has_unread_letters"))
						{
							Crouton.makeText(MainActivity.this, "您收到了新的匿名情书！请前往查看！", Style.CONFIRM).show();
						}
					}
					else
					{
						XLog.e("loveletter", "ret: " + jsonRsp.getInt("ret"));
						// The server's error text is shown before the activity closes.
						Crouton.makeText(MainActivity.this, jsonRsp.getString("error"), Style.ALERT).show();
						finish();
						startActivity(new Intent(MainActivity.this, StepSelectActivity.class));
					}
				}
				catch (Exception e)
				{
					XLog.e("loveletter", "e: " + e);
					Crouton.makeText(MainActivity.this, "数据包解析失败", Style.ALERT).show();
					finish();
					startActivity(new Intent(MainActivity.this, StepSelectActivity.class));
				}
			}
		}

		@Override
		protected void onCancelled()
		{
			// Runs after the dialog's cancel listener cancels the task; clearing the dialog here
			// lets a later startProgressDialog create a new one.
			stopProgressDialog();
		}
	}
}

/*
 * Runs MainActivity against the server from AppTestBase. It covers loading the user into
 * G.userInfo, binding the push alias, the unread notices and marking them read, falling back to
 * StepSelectActivity on a bad session, switching tabs, the left menu and the fate screen, the
 * double back press that exits, and the push broadcasts. Each test registers its accounts through
 * the API and waits on the looper, because the screen does its work in AsyncTasks.
 */
package com.belrovex.loveletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belrovex.loveletter.fragment.HallLetterFragment;
import com.belrovex.loveletter.fragment.MyLoveFragment;
import com.belrovex.loveletter.fragment.SettingFragment;
import com.belrovex.share.G;
import com.umeng.fb.FeedbackActivity;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its tabs, menu and back key, the setting tab, fate, push. */
public class MainScreenTest extends AppTestBase {
	/**
	 * Waits until the body shows MyLoveFragment, the first tab, before the test goes on.
	 */
	private MainActivity openMain(String username) throws Exception {
		signIn(register(username));
		final MainActivity main = start(MainActivity.class);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof MyLoveFragment);
		return main;
	}

	@Test
	public void mainFetchesUserInfoBindsAliasAndShowsUnread() throws Exception {
		// The lover marks this user and sends a letter before the user exists; once the user marks
		// back, the user starts with both a match and an unread letter.
		String lover = register("13800000002");
		call("lover/mark", "app_session", lover, "name", "A", "phone", "13800000001");
		call("letter/send", "app_session", lover, "content", "a letter");
		String session = register("13800000001");
		call("lover/mark", "app_session", session, "name", "B", "phone", "13800000002");
		signIn(session);
		MainActivity main = start(MainActivity.class);
		// Both notices are looked for as text anywhere on the screen, the match notice first.
		waitForText(main, "有人与您恋爱配对成功啦");
		assertEquals("13800000001", G.userInfo.username);
		assertEquals("13800000002", G.userInfo.loverPhone);
		assertEquals(2, G.userInfo.loveStatus);
		// The push alias must equal the loaded user's id, read from the jpush preferences.
		assertEquals(String.valueOf(G.userInfo.id), RuntimeEnvironment.getApplication()
				.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof MyLoveFragment);
		waitForText(main, "您收到了新的匿名情书");

		// 9: selecting the received and the match pages marks them read on the server
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vpMyLove);
		// Selecting page 1 clears has_unread_letters on the server but leaves the match flag set;
		// page 2 then clears the match flag. Each waitFor step polls the server again.
		pager.setCurrentItem(1);
		waitFor(() -> call("user/info", "app_session", session).contains("\"has_unread_letters\":false"));
		assertTrue(call("user/info", "app_session", session).contains("\"has_unread_match_feeds\":true"));
		pager.setCurrentItem(2);
		waitFor(() -> call("user/info", "app_session", session).contains("\"has_unread_match_feeds\":false"));
	}

	@Test
	public void failedUserInfoReturnsToStepSelect() throws Exception {
		// The server does not know this session, so the user info request fails; the screen
		// finishes and opens StepSelectActivity.
		signIn("no-such-session");
		final MainActivity main = start(MainActivity.class);
		waitFor(() -> main.isFinishing());
		assertEquals(StepSelectActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void tabsReplaceTheBody() throws Exception {
		final MainActivity main = openMain("13800000001");
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rgTabBar);
		// Each tab swaps the fragment in llBody, and the setting tab shows the username the main
		// screen loaded into G.userInfo.
		tabs.check(R.id.rbHallFeed);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof HallLetterFragment);
		tabs.check(R.id.rbSetting);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof SettingFragment);
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.tvUsername)).getText().toString());
		tabs.check(R.id.rbMyLove);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.llBody) instanceof MyLoveFragment);
	}

	@Test
	public void homeTogglesLeftMenuWhoseItemsOpenFateAndFeedback() throws Exception {
		MainActivity main = openMain("13800000001");
		ListView menu = (ListView) main.findViewById(R.id.lvLeftMenu);
		// The menu starts hidden, the home item shows it, and choosing an entry hides it again.
		assertFalse(menu.isShown());
		assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));
		assertTrue(menu.isShown());

		// Position 0 opens FateActivity and position 1 the feedback screen; the view is null and
		// the id equals the position.
		menu.performItemClick(null, 0, 0);
		assertFalse(menu.isShown());
		Intent fate = shadowOf(main).getNextStartedActivity();
		assertEquals(FateActivity.class.getName(), fate.getComponent().getClassName());
		menu.performItemClick(null, 1, 1);
		assertEquals(FeedbackActivity.class.getName(), nextStarted(main));

		// 17: the fate screen opens with its title, and up finishes it
		FateActivity fateScreen = start(FateActivity.class);
		// The fate screen is started on its own here, apart from the menu's intent.
		assertEquals("随聊交友", fateScreen.getTitle().toString());
		assertTrue(shadowOf(fateScreen).clickMenuItem(android.R.id.home));
		assertTrue(fateScreen.isFinishing());
	}

	@Test
	public void backTwiceWithinTheIntervalExits() throws Exception {
		MainActivity main = openMain("13800000001");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit warning toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// This manager allows everything except exit, which it turns into an exception. That lets
		// the second press's System.exit be seen without ending the test JVM, and the old manager
		// is always restored.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// A second press within the interval must call System.exit(0); reaching fail means it
			// did not.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("System.exit not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// exit threw, so nothing after it ran; isFinishing being true shows that finish was called
		// before exit.
		assertTrue(main.isFinishing());
	}

	@Test
	public void pushOpensSplashAndMessageShowsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Opening a notification starts SplashActivity, which then routes by session.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
		// A condition that is already true idles the looper for one step, which is enough to
		// deliver the broadcast.
		waitFor(() -> true);
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A custom message becomes a notification titled with the app name and carrying the
		// message as its text, and tapping it opens MainActivity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
		waitFor(() -> true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// get(0) is the first notification posted in this test's application.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}

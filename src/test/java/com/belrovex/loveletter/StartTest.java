package com.belrovex.loveletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrovex.share.G;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Launch, step select, register, login. */
public class StartTest extends AppTestBase {
	/** The README's start command: runs the launcher and prints the screen it reaches. */
	@Test
	public void launcherRoutesBySession() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		assertEquals(StepSelectActivity.class.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(StepSelectActivity.class, next).setup().get();
		System.out.println("screen reached: StepSelectActivity, showing: " + findText(screen.getWindow().getDecorView(), "登录").getText()
				+ " / " + findText(screen.getWindow().getDecorView(), "注册").getText());

		signIn(register("13800000001"));
		assertEquals(MainActivity.class.getName(), nextStarted(start(SplashActivity.class)));
	}

	@Test
	public void stepSelectOpensLoginAndRegister() {
		StepSelectActivity step = start(StepSelectActivity.class);
		step.findViewById(R.id.btnLogin).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(step));
		step = start(StepSelectActivity.class);
		step.findViewById(R.id.btnRegister).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(step));
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerValidatesFields() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		fill(reg, R.id.etUsername, "13800000001");
		reg.findViewById(R.id.btnRegister).performClick();
		waitForText(reg, "字段不能为空");
		fill(reg, R.id.etPassword, "a");
		fill(reg, R.id.etPasswordAgain, "b");
		reg.findViewById(R.id.btnRegister).performClick();
		waitForText(reg, "两次密码填写不一致");
		assertNull(nextStarted(reg));

		reg.findViewById(R.id.btnCancel).performClick();
		assertEquals(StepSelectActivity.class.getName(), nextStarted(reg));
	}

	@Test
	public void registerStoresSessionOrShowsServerError() throws Exception {
		register("13800000002");
		final RegisterActivity reg = start(RegisterActivity.class);
		fill(reg, R.id.etUsername, "13800000002");
		fill(reg, R.id.etPassword, "pw");
		fill(reg, R.id.etPasswordAgain, "pw");
		reg.findViewById(R.id.btnRegister).performClick();
		waitForText(reg, "用户名已存在");

		fill(reg, R.id.etUsername, "13800000001");
		reg.findViewById(R.id.btnRegister).performClick();
		waitFor(() -> reg.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(reg));
		assertFalse(G.spReader.getString("app_session", "").isEmpty());
	}

	@Test
	public void loginChecksFieldsAndPassword() throws Exception {
		register("13800000001");
		final LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btnLogin).performClick();
		waitForText(login, "字段不能为空");

		fill(login, R.id.etUsername, "13800000001");
		fill(login, R.id.etPassword, "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		waitForText(login, "用户名或密码错误");
		assertEquals("", G.spReader.getString("app_session", ""));

		fill(login, R.id.etPassword, "pw");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(login));
		assertTrue(call("user/info", "app_session", G.spReader.getString("app_session", "")).contains("\"ret\":0"));
	}
}

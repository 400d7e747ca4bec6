/*
 * Base for the Robolectric app tests. Before each test it starts a LoveLetterApiServer on a free
 * port and sets it as the JVM's HTTP proxy, so the app's plain HTTP requests to any host reach it.
 * Helpers register users and call the API, sign in by storing the session, start activities,
 * search view trees for text, and advance the main looper until a condition holds.
 */
package com.belrovex.loveletter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.LoveLetterApiServer;

import com.belrovex.share.G;
import com.github.kevinsawicki.http.HttpRequest;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the API server stand-in and points the app at it through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected LoveLetterApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new LoveLetterApiServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Lets the tasks still talking to the server end in this test, so no crouton reaches the next. */
	@After
	public void stopServer() throws Exception {
		// The order matters: the sleep lets worker threads finish their requests, idling then runs
		// their results on the main thread, the croutons they showed are cleared, and only then is
		// the server stopped.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		Crouton.cancelAllCroutons();
		server.stop();
	}

	/** Registers a user on the server and returns the session. */
	protected static String register(String username) throws Exception {
		// true URL-encodes the name and value pairs added as the query string.
		String body = HttpRequest.get("http://app.example/loveletter/register", true,
				"username", username, "password", "pw").body();
		return new JSONObject(body).getString("app_session");
	}

	protected static String call(String path, Object... params) {
		return HttpRequest.get("http://app.example/loveletter/" + path, true, params).body();
	}

	protected static void signIn(String session) {
		// commit writes at once, so the app reads the session on its next getString.
		G.spWriter.putString("app_session", session).commit();
	}

	/** Runs the main looper, 50 ms of its clock a step, until the condition holds; AsyncTasks work on their threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 200);
	}

	protected static void waitFor(Callable<Boolean> condition, int steps) throws Exception {
		// The condition is checked after each advance, so one step is always taken; the 25 ms real
		// sleep gives worker threads time to run. The default of 200 steps is 10 s of looper time
		// and at least 5 s of real time, after which the test fails.
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		fail("condition not reached");
	}

	protected static TextView findText(View view, String text) {
		// Depth first in child order, the first TextView whose text contains the string wins; null
		// when none does.
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return (TextView) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	protected static void waitForText(final Activity activity, final String text) throws Exception {
		waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		// setup takes the activity through create, start, postCreate, resume and visible before
		// returning it.
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Gives the class name of the next activity started from this one, or null, and removes it
		// from the shadow's record, so each start can be read only once.
		return intent == null ? null : intent.getComponent().getClassName();
	}
}

/*
 * Checks LoadingDialog in use. The demo LoadingActivity shows the dialog with its message until
 * its task ends. On the login screen, cancelling the dialog cancels the login task kept in its
 * tag, and no further screen is opened.
 */
package com.belrovex.loading_dialog;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovex.loading_dialog.activity.LoadingActivity;
import com.belrovex.loveletter.AppTestBase;
import com.belrovex.loveletter.LoginActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog in its demo and on a screen. */
public class LoadingDialogTest extends AppTestBase {
	/** The README's command for the demo: prints what the dialog shows and when it goes. */
	@Test
	public void loadingActivityShowsTheDialogWhileItsTaskRuns() throws Exception {
		start(LoadingActivity.class);
		final LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String message = ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString();
		assertEquals("loading...", message);
		System.out.println("LoadingActivity shows the dialog: " + message);
		// 800 steps of 50 ms give the demo task up to 40 s of looper time to end and dismiss the
		// dialog.
		waitFor(() -> !dialog.isShowing(), 800);
		System.out.println("the task ended and the dialog was dismissed");
	}

	@Test
	public void cancellingAScreensDialogCancelsItsTask() throws Exception {
		// a server that takes the request and never answers keeps the login task running
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// The socket accepts the connection but never replies, so the login request stays
			// blocked and the task is still running when the dialog is cancelled; the next test's
			// startServer sets the port again.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			LoginActivity login = start(LoginActivity.class);
			((EditText) login.findViewById(com.belrovex.loveletter.R.id.etUsername)).setText("13800000001");
			((EditText) login.findViewById(com.belrovex.loveletter.R.id.etPassword)).setText("pw");
			login.findViewById(com.belrovex.loveletter.R.id.btnLogin).performClick();
			LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The screen stores its task in the dialog's tag, which is how the test reaches it.
			AsyncTask task = (AsyncTask) dialog.getTag();

			dialog.cancel();
			waitFor(() -> task.isCancelled());
			assertFalse(dialog.isShowing());
			// No activity was started, so the cancelled login neither finished nor moved on.
			assertNull(nextStarted(login));
		}
	}
}

/*
 * Drives LoginActivity against a local HTTP server over stubs/sample, started once for the class
 * on a free port. The tests fill in the fields and click submit. Through await() they pump the
 * main looper until the progress dialog is gone or the activity is finishing, then read the alert
 * through errorShown() or the started activity. Other tests point the screen at a second server
 * that is stopped midway, rotate the screen while the request runs, or send it over https to a
 * plain socket, with the config changed through ConfigTest and restored afterwards.
 */
package com.cyvotia.app572368.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import appserver.AppServer;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.config.ConfigTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** LoginActivity against the server stand-in, which checks the users file of stubs/sample. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes any free port, and base is built from the port actually bound.
		server = AppServer.start(0, new File("stubs/sample"));
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * The login URL travels in the same extra key that the splash screen fills.
	 */
	static ActivityController<LoginActivity> controller(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("com.cyvotia.app572368.UiExtra.URL", url);
		return Robolectric.buildActivity(LoginActivity.class, i).setup();
	}

	static LoginActivity open(String url) {
		return controller(url).get();
	}

	/** Clicks submit and waits until the task's answer reached the screen (the progress dialog is removed or the screen left). */
	static void submit(LoginActivity a, String user, String password) throws InterruptedException {
		a.usernameField.setText(user);
		a.passwordField.setText(password);
		assertTrue(a.submitButton.isEnabled());
		a.submitButton.performClick();
		// Clicking must show a progress dialog at once, before any answer arrives.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		await(a);
	}

	static void await(LoginActivity a) throws InterruptedException {
		// Up to 500 rounds of 20 ms. It does not assert, so a timeout shows up in the caller's
		// later checks.
		for (int i = 0; i < 500 && shadowOf(a).getDialogById(LoginActivity.PROGRESS_DIALOG) != null && !a.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String errorShown(LoginActivity a) {
		// The progress dialog must be gone and the latest alert must be showing; the method
		// returns that alert's message.
		assertNull(shadowOf(a).getDialogById(LoginActivity.PROGRESS_DIALOG));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void wrongPasswordIsRefusedAndRightOneOpensMain() throws Exception {
		LoginActivity a = open(base + "/login");
		// Submit stays disabled until both fields hold non-blank text: a name alone, or a password
		// of only spaces, is not enough.
		assertFalse(a.submitButton.isEnabled());
		a.usernameField.setText("reader");
		assertFalse(a.submitButton.isEnabled());
		a.passwordField.setText("  ");
		assertFalse(a.submitButton.isEnabled());

		submit(a, "reader", "wrong");
		assertEquals(a.getString(R.string.login_activity_invalid_credentials_error_notification), errorShown(a));
		// A refused login clears the password, which disables submit again.
		assertEquals("", a.passwordField.getText().toString());
		assertFalse(a.submitButton.isEnabled());

		submit(a, "reader", "harbour42");
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A second failure on the same screen shows its own message, not the first one's. */
	@Test
	public void serverThenNetworkFailureShowTheirOwnMessages() throws Exception {
		// A separate server, so it can be stopped while the class's server keeps running. The
		// unknown path is expected to produce the server error message.
		HttpServer down = AppServer.start(0, new File("stubs/sample"));
		LoginActivity a = open("http://127.0.0.1:" + down.getAddress().getPort() + "/no-such-login");
		submit(a, "reader", "harbour42");
		assertEquals(a.getString(R.string.login_activity_server_error_notification), errorShown(a));
		// Dismissing the first alert means that errorShown's isShowing check below applies to the
		// new alert.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// With this server stopped, the next request cannot connect, which must produce the
		// network message.
		down.stop(0);
		submit(a, "reader", "harbour42");
		assertEquals(a.getString(R.string.login_activity_network_error_notification), errorShown(a));
	}

	/** The device turned while the request runs: the screen stays and shows the answer. */
	@Test
	public void rotationDuringLoginKeepsTheScreenThatShowsTheAnswer() throws Exception {
		ActivityController<LoginActivity> c = controller(base + "/login");
		LoginActivity a = c.get();
		a.usernameField.setText("reader");
		a.passwordField.setText("wrong");
		a.submitButton.performClick();
		Configuration turned = new Configuration(a.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// assertSame below shows that the controller still holds the same activity after the
		// change, so the answer to the running request reaches that screen.
		c.configurationChange(turned);
		await(c.get());
		assertSame(a, c.get());
		assertEquals(a.getString(R.string.login_activity_invalid_credentials_error_notification), errorShown(a));
	}

	@Test
	public void failedSecureConnectionShowsItsMessage() throws Exception {
		// A plain socket on loopback, with a backlog of 1, answers the https request with a bare
		// HTTP line, so the TLS handshake fails.
		try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				// Errors are ignored here because the client may drop the connection mid-write.
				try (Socket s = plain.accept()) {
					s.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
				} catch (Exception e) {
				}
			}).start();
			// Untrusted certificates are allowed, so the failure shown is the one for the secure
			// connection itself.
			ConfigTest.keep("application", "allow_untrusted_ssl_certificates", true);
			LoginActivity a = open("https://127.0.0.1:" + plain.getLocalPort() + "/login");
			submit(a, "reader", "harbour42");
			assertEquals(a.getString(R.string.login_activity_secure_connection_error_notification), errorShown(a));
		} finally {
			// Deletes the kept config so that later tests see the bundled one again.
			ConfigTest.bundled();
		}
	}
}

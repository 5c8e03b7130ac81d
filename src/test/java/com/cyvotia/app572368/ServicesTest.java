/*
 * Robolectric tests of the app's background services, driven through ManagerRegistry's lifecycle
 * calls against the local AppServer. They cover usage sessions, push setup, analytics and error
 * reporting, and the airplane-mode state. Without a server, session sends fail and their records
 * stay in the files directory as session_open files, which openRecords counts. The helpers poll
 * with short sleeps because sends and log lines arrive asynchronously. The @After hook tears the
 * modules down and resets the static push fields, so one test's push state does not reach the
 * next.
 */
package com.cyvotia.app572368;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.crittercism.app.Crittercism;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.ConnectionState;
import com.cyvotia.app572368.session.NewDownload;
import com.cyvotia.app572368.urbanairship.SafePushService;
import com.flurry.android.FlurryAgent;
import com.sun.net.httpserver.HttpServer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.io.File;
import java.nio.file.*;

import appserver.AppServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Usage sessions, push, analytics and error reports, connectivity. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	final Application app = RuntimeEnvironment.getApplication();
	HttpServer server;

	@After
	public void stop() {
		ManagerRegistry.getInstance().onDestroy(app);
		// These static fields are set by the push start-up, so they are cleared by hand after each
		// test.
		UAirship.options = null;
		PushManager.enabled = false;
		if (server != null)
			server.stop(0);
	}

	/**
	 * Clearing the server's list means index 0 in recorded() is the first request of this test.
	 */
	void startServer(File data) throws Exception {
		server = AppServer.start(AppServer.DEFAULT_PORT, data);
		AppServer.sessions().clear();
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 s, until more than index requests have arrived, then
	 * returns that request's path; if none come, the final get fails the test.
	 */
	String recorded(int index) throws InterruptedException {
		for (int i = 0; i < 100 && AppServer.sessions().size() <= index; i++)
			Thread.sleep(50);
		return AppServer.sessions().get(index).get("path");
	}

	/**
	 * Gives the app's pending work a fixed 300 ms, then counts files whose names start with
	 * session_open.
	 */
	int openRecords() throws InterruptedException {
		Thread.sleep(300);
		return app.getFilesDir().list((dir, name) -> name.startsWith("session_open")).length;
	}

	@Test
	public void firstRunSendsDownloadThenOpenAndDropsSentRecords() throws Exception {
		startServer(new File("stubs/sample"));
		ManagerRegistry.getInstance().onCreate(app);
		ManagerRegistry.getInstance().onResume(app);
		// On a first run the new-user request goes out before the OPEN session.
		assertEquals("/analytics/log_application_new_user", recorded(0));
		assertEquals("/analytics/log_application_session", recorded(1));
		assertEquals("4417", AppServer.sessions().get(1).get("build"));
		// Zero files means the OPEN record was deleted once the server accepted it.
		assertEquals(0, openRecords());
		ManagerRegistry.getInstance().onResume(app);
		assertEquals(0, openRecords());
		assertEquals("a resume within 10 s opens no session", 2, AppServer.sessions().size());
		NewDownload kept = new NewDownload();
		kept.load(app);
		assertFalse("the download record comes back as sent", kept.isReady());
	}

	@Test
	public void unsentSessionSurvivesRestartAndIsSentLater() throws Exception {
		ManagerRegistry.getInstance().onCreate(app);
		ManagerRegistry.getInstance().onResume(app);
		// Polls the log for up to about 5 s until two failure lines appear; the loop condition
		// both counts them and stops once there are two.
		long failed = 0;
		for (int i = 0; i < 100 && (failed = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Failed to record session")).count()) < 2; i++)
			Thread.sleep(50);
		assertEquals("download and OPEN fail without the server", 2, failed);
		// Teardown leaves the unsent OPEN record on disk, which is what the count of one shows.
		ManagerRegistry.getInstance().onDestroy(app);
		assertEquals(1, openRecords());

		// With the server now up, the next onCreate sends the saved session, so it is the first
		// request recorded and its file is removed.
		startServer(new File("stubs/sample"));
		ManagerRegistry.getInstance().onCreate(app);
		assertEquals("/analytics/log_application_session", recorded(0));
		assertEquals(0, openRecords());
	}

	/**
	 * Exact match against every message logged under the CyvoTia tag during the test.
	 */
	boolean logged(String message) {
		return ShadowLog.getLogsForTag("CyvoTia").stream().anyMatch(l -> l.msg.equals(message));
	}

	/**
	 * Calls onStart directly on a created SafePushService. Logs accumulate within a test, so a
	 * skip message logged earlier would also make this true.
	 */
	boolean pushServiceSkipsStart() {
		Robolectric.buildService(SafePushService.class).create().get().onStart(new Intent(), 1);
		return logged("Skipping UrbanAirship Service start");
	}

	@Test
	public void shippedConfigWithoutPushKeysOnlyWarns() {
		// The warning comes from application start-up, which Robolectric runs before each test, so
		// this test does nothing before asserting.
		assertTrue(logged("No key or secret found to Urban Airship config"));
		assertNull(UAirship.options);
		assertTrue(pushServiceSkipsStart());
	}

	@Test
	public void liveConfigWithPushKeysTakesOffAndEnablesPush() throws Exception {
		// Copies the shipped config, adds a push key and secret under application, and writes it
		// to a temporary tree as config/4417.json for the server to serve.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sample/config/4417.json")), "UTF-8"));
		config.getJSONObject("application").put("urbanairship_app_key", "ua-key").put("urbanairship_app_secret", "ua-secret");
		// createDirectories returns the new config directory, so getParent gives the temporary
		// root that the server is started on.
		Path data = Files.createDirectories(Files.createTempDirectory("push").resolve("config")).getParent();
		Files.write(data.resolve("config/4417.json"), config.toString().getBytes("UTF-8"));
		startServer(data.toFile());
		// a fresh start: no modules, no kept config
		ManagerRegistry.getInstance().onDestroy(app);
		// Deleting the kept config.json makes the application's onCreate use the config the server
		// now serves.
		new File(app.getFilesDir(), "config.json").delete();
		((CyvoTiaApplication) app).onCreate();
		// The secret from the served config reaching UAirship's options shows start-up read that
		// config.
		assertEquals("ua-secret", UAirship.options.productionAppSecret);
		assertTrue(PushManager.enabled);
		assertFalse(pushServiceSkipsStart());
	}

	@Test
	public void mainScreenReportsToCrittercismAndFlurry() throws Exception {
		// setup() runs create, start and resume, after which both reporting sessions must be
		// active.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("sample-crittercism-id", Crittercism.appId);
		assertEquals("4417", Crittercism.metadata.getString("BUILD_ID"));
		assertTrue(FlurryAgent.sessionActive);
		assertEquals("SAMPLEFLURRYID", FlurryAgent.sessionKey);

		// Start-up may already have recorded errors, so the list is emptied and indexes 0 and 1
		// refer to the two reports below.
		FlurryAgent.errors.clear();
		// %300s pads the word on the left to 300 characters, so the message is longer than the 255
		// that arrive.
		ErrorReporter.report(new IllegalStateException(String.format("%300s", "deep")));
		ErrorReporter.report(new NullPointerException());
		assertEquals("IllegalStateException", FlurryAgent.errors.get(0)[2]);
		// Index 1 of an error entry holds the message, cut here from 300 to 255 characters.
		assertEquals(255, FlurryAgent.errors.get(0)[1].length());
		assertEquals("NullPointerException", FlurryAgent.errors.get(1)[0]);
		main.pause();
		assertFalse(FlurryAgent.sessionActive);
		// With the session ended by pause, this report is dropped and the count stays at two.
		ErrorReporter.report(new IllegalStateException("after pause"));
		assertEquals(2, FlurryAgent.errors.size());
	}

	ConnectionState airplaneMode(int on) {
		// The app reads Settings.System, which Android forwards to Settings.Global and Robolectric does not.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on);
		// The broadcast reaches the app's receiver only when the main looper runs, so idle() comes
		// before the state is read.
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		return ManagerRegistry.getInstance().getNetworkStateModule().getConnectionState();
	}

	@Test
	public void airplaneModeBroadcastsSetAndClearTheState() {
		ManagerRegistry.getInstance().onCreate(app);
		assertEquals(ConnectionState.AIRPLANE_MODE, airplaneMode(1));
		assertEquals(ConnectionState.CONNECTED, airplaneMode(0));
	}
}

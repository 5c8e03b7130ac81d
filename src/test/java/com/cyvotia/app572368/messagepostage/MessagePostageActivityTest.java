/*
 * Exercises MessagePostageActivity against a local AppServer, started once per class on a free
 * port and serving stubs/sample; the activity gets the post URL through the UiExtra.URL extra.
 * attachFromCamera picks the dialog's camera item, copies a picture into the file the activity
 * prepared for the camera, and returns RESULT_OK. submit types text, clicks send, and polls until
 * dialog id 3 is gone before reading the outcome dialog. AppServer.posts() is shared by all tests,
 * so each test counts posts before submitting and reads the one at that index.
 */
package com.cyvotia.app572368.messagepostage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import appserver.AppServer;
import com.cyvotia.app572368.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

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

/** MessagePostageActivity posting to the server stand-in, which stores text and picture. */
@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest {
	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * project root.
	 */
	static final File PICTURE = new File("stubs/sample/images/forest.png");
	static HttpServer server;
	static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = AppServer.start(0, new File("stubs/sample"));
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	static ActivityController<MessagePostageActivity> controller(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
				.putExtra("com.cyvotia.app572368.UiExtra.URL", url);
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(MessagePostageActivity.class, i).setup();
	}

	static MessagePostageActivity open(String url) {
		return controller(url).get();
	}

	/** Attaches a camera picture through the attachment dialog; the camera leaves the given file or none. */
	static void attachFromCamera(MessagePostageActivity a, File picture) throws Exception {
		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 1 is the camera; item 0 is the gallery, as
		// galleryItemThatCannotBeFoundAttachesNothing uses it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent capture = shadowOf(a).getNextStartedActivity();
		// With null the camera leaves no file, which the missing-picture case needs.
		if (picture != null)
			Files.copy(picture.toPath(), a.cameraPictureFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// A capture that writes to a prepared file returns no data intent.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.attachmentIndicator.getVisibility());
	}

	/** Submits and waits for the outcome dialog; returns its message. */
	static String submit(MessagePostageActivity a, String text) throws Exception {
		a.messageEditor.setText(text);
		assertTrue(a.submitButton.isEnabled());
		a.submitButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// Polls while the activity still has a dialog under id 3, up to 500 rounds of 20 ms (10
		// s), idling the main looper so the result of the post reaches the UI.
		for (int i = 0; i < 500 && shadowOf(a).getDialogById(3) != null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(a).getDialogById(3));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void postsTextAndPictureAndClearsTheForm() throws Exception {
		MessagePostageActivity a = open(base + "/messages");
		// Send starts disabled with no text, and whitespace alone keeps it disabled.
		assertFalse(a.submitButton.isEnabled());
		a.messageEditor.setText("   ");
		assertFalse(a.submitButton.isEnabled());
		attachFromCamera(a, PICTURE);
		int before = AppServer.posts().size();

		// Non-ASCII text checks that the message reaches the server unchanged.
		assertEquals(a.getString(R.string.message_postage_activity_success_notification), submit(a, "Café on the quay – grüße"));
		assertEquals("", a.messageEditor.getText().toString());
		assertEquals(View.GONE, a.attachmentIndicator.getVisibility());
		assertEquals(before + 1, AppServer.posts().size());
		Map<String, String> post = AppServer.posts().get(before);
		assertEquals("Café on the quay – grüße", post.get("message"));
		assertEquals("572368", post.get("application_id"));
		assertEquals("Harbour News", post.get("application_name"));
		// The server keeps the uploaded photo as a file whose path is stored under "photo"; its
		// bytes must equal the original's.
		assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(post.get("photo")).toPath()));
	}

	/** A camera picture still goes with the message after the device was turned. */
	@Test
	public void cameraPictureSurvivesARotation() throws Exception {
		ActivityController<MessagePostageActivity> c = controller(base + "/messages");
		attachFromCamera(c.get(), PICTURE);
		Configuration turned = new Configuration(c.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The activity may be recreated here, so c.get() is called again after this line instead
		// of reusing an earlier reference.
		c.configurationChange(turned);
		int before = AppServer.posts().size();
		assertEquals(c.get().getString(R.string.message_postage_activity_success_notification), submit(c.get(), "Turned"));
		assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(AppServer.posts().get(before).get("photo")).toPath()));
	}

	@Test
	public void galleryItemThatCannotBeFoundAttachesNothing() {
		MessagePostageActivity a = open(base + "/messages");
		a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(a).getNextStartedActivity();
		// A content URI that nothing resolves in the test; the activity must leave attachmentFile
		// null.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertNull(a.attachmentFile);
		assertEquals(View.GONE, a.attachmentIndicator.getVisibility());
	}

	/** Each failure shows its own message, also a second one on the same screen. */
	@Test
	public void serverErrorNetworkFailureAndMissingPictureShowTheirMessages() throws Exception {
		// A second server: an unknown path first gives the server error, then stopping it makes
		// the same URL unreachable.
		HttpServer down = AppServer.start(0, new File("stubs/sample"));
		MessagePostageActivity a = open("http://127.0.0.1:" + down.getAddress().getPort() + "/no-such-path");
		assertEquals(a.getString(R.string.message_postage_activity_server_error_notification), submit(a, "Hello"));
		// Dismisses the first outcome dialog so the second submit shows a fresh one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		down.stop(0);
		assertEquals(a.getString(R.string.message_postage_activity_network_error_notification), submit(a, "Hello"));
		// A fresh screen, since the camera leaving no file should give its own message.
		a = open(base + "/messages");
		attachFromCamera(a, null);
		assertEquals(a.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(a, "Hello"));
	}
}

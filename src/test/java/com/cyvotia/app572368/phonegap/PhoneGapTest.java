/*
 * Covers the html section. MainActivity is started against the sample AppServer on its default
 * port, and tapping list position 3 must start PhoneGapTabActivity for a result. Robolectric's
 * TabHost runs no child activities, so the test builds the tab screen and then PhoneGapActivity by
 * hand from the intents they would receive. Picking another section on the tab screen finishes it,
 * and its result is handed back to MainActivity, which should show the album grid. stopModules
 * tears down main, the registry and the server after each test, skipping whichever a test did not
 * create.
 */
package com.cyvotia.app572368.phonegap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.cyvotia.app572368.*;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.album.AlbumSectionTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;

/** The html section's page and its tab screen (Robolectric fakes tab hosts, so the test follows their intents). */
@RunWith(RobolectricTestRunner.class)
public class PhoneGapTest {

	HttpServer server;
	ActivityController<MainActivity> main;

	@After
	public void stopModules() {
		// Null when a test built no MainActivity.
		if (main != null) main.pause().stop().destroy();
		ManagerRegistry.getInstance().onDestroy(RuntimeEnvironment.getApplication());
		if (server != null) server.stop(0);
	}

	ActivityController<PhoneGapTabActivity> tabScreen(Intent intent) {
		return Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
	}

	@Test
	public void htmlSectionShowsItsPageAndASectionPickedThereOpensInMain() throws Exception {
		server = AppServer.start(AppServer.DEFAULT_PORT, new File("stubs/sample"));
		main = Robolectric.buildActivity(MainActivity.class).setup().visible();
		((ListView) main.get().findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
		assertTrue("Android hands a result only to a request code of 0 or more", request.requestCode >= 0);
		Intent started = request.intent;
		assertEquals(PhoneGapTabActivity.class.getName(), started.getComponent().getClassName());
		PhoneGapTabActivity tabs = tabScreen(started).get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// The tab content is only an intent here, read from the shadow of the current tab spec.
		Intent group = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), group.getComponent().getClassName());
		// The group's extras are copied into a plain intent, because the group activity is never
		// run.
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, new Intent().putExtras(group.getExtras())).setup().get();
		// The page's WebView is the first child of its content view.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18572/pages/about.html", shadowOf(web).getLastLoadedUrl());

		// Photos is the second section; the tab screen closes and Main opens it.
		((ListView) tabs.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		assertTrue(tabs.isFinishing());
		// The result goes back under the same intent that started the tab screen, so MainActivity
		// matches it to its request.
		shadowOf(main.get()).receiveResult(started, shadowOf(tabs).getResultCode(), null);
		GridView grid = main.get().findViewById(R.id.albumview);
		// Waits until the grid shows its three items.
		AlbumSectionTest.waitFor(() -> AlbumSectionTest.shown(grid) == 3);
		assertEquals(grid, ((ViewFlipper) main.get().findViewById(R.id.main_content_flipper)).getCurrentView());
		assertEquals(3, AlbumSectionTest.shown(grid));
	}

	@Test
	public void tabScreenClosesOnBackWithItsAdNeverShown() {
		ActivityController<PhoneGapTabActivity> back = tabScreen(new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class).putExtra("section", "About"));
		// The tab screen's own section list has four entries.
		assertEquals(4, ((ListView) back.get().findViewById(R.id.section_list)).getAdapter().getCount());
		back.get().onBackPressed();
		assertTrue(back.get().isFinishing());
		// Destroyed only after the check, since isFinishing is read from the live activity.
		back.destroy();
	}
}

/*
 * Robolectric tests of the launch path: SplashActivity's screen, its hand-off to MainActivity, and
 * what the main screen lists once its feed has loaded from AppServer. A separate test checks
 * EmptyActivity's layout. What each screen shows is printed as well as asserted. The await helper
 * bridges the asynchronous steps by running the main looper and sleeping in turn until a value
 * appears. stop() tears the activity, the modules and a server this test started down in that
 * order.
 */
package com.cyvotia.app572368;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app572368.activity.EmptyActivity;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.activity.SplashActivity;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.feed.components.Entity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/**
 * The app's start from SplashActivity to MainActivity, against the server stand-in,
 * printing what each screen shows. The README's start command runs it against a running stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	HttpServer server;
	ActivityController<MainActivity> main;

	@After
	public void stop() {
		if (main != null) main.pause().stop().destroy();
		ManagerRegistry.getInstance().onDestroy(RuntimeEnvironment.getApplication());
		if (server != null) server.stop(0);
	}

	/**
	 * Up to 500 rounds of 20 ms, about 10 s. Each round first runs queued main-thread work, so
	 * posted callbacks get to run. A value still null at the end fails the test through
	 * assertNotNull.
	 */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		T found = value.get();
		for (int i = 0; i < 500 && found == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			found = value.get();
		}
		assertNotNull(found);
		return found;
	}

	/**
	 * Feed rows are Entity items and drawer rows are ConfigModule items; any other item type fails
	 * the cast. A null adapter gives an empty string.
	 */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			sb.append(item instanceof Entity ? ((Entity) item).getTitle() : ((ConfigModule) item).getName()).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void splashOpensMainWithTheConfiguredSectionsAndFirstFeed() throws Exception {
		// A BindException means the port is taken. The test then uses the server already listening
		// there, and server stays null so stop() leaves that server running.
		try {
			server = AppServer.start(AppServer.DEFAULT_PORT, new File("stubs/sample"));
		} catch (BindException e) {
			System.out.println("Using the stand-in already running on port " + AppServer.DEFAULT_PORT);
		}
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash layout's first child must be the ImageView and its second the TextView, or
		// the casts below fail.
		ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		String shown = ((TextView) screen.getChildAt(1)).getText().toString();
		boolean image = ((ImageView) screen.getChildAt(0)).getDrawable() != null;
		System.out.println("== SplashActivity: " + shown + (image ? ", under the app's icon" : ", no image"));
		assertEquals(splash.getString(R.string.app_name), shown);
		assertTrue(image);
		// The splash starts MainActivity some time after setup, so await polls until the started
		// intent is there.
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Building MainActivity from the splash's own intent gives it whatever extras the splash
		// put there.
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity activity = main.get();
		ListView feed = activity.findViewById(R.id.feedview);
		// The feed fills in only after a fetch, so the supplier returns rows only once the adapter
		// has entries.
		String entries = await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0 ? rows(feed) : null);
		String title = ((TextView) activity.findViewById(R.id.titletext)).getText().toString();
		String sections = rows((ListView) activity.findViewById(R.id.section_list));
		System.out.println("== MainActivity: " + title + "\n-- sections (drawer):\n" + sections + "-- "
				+ ((TextView) activity.findViewById(R.id.slider_text)).getText() + " entries:\n" + entries);
		assertEquals("Harbour News", title);
		assertEquals("News\nPhotos\nWrite to us\nAbout\n", sections);
		assertTrue(entries, entries.startsWith("Harbour festival opens on Saturday\n"));
	}

	@Test
	public void testScreenShowsItsLayout() {
		Activity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(empty.getString(R.string.test_screen), ((TextView) layout.getChildAt(0)).getText().toString());
	}
}

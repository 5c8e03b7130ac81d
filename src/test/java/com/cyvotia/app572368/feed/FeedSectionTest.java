/*
 * Runs MainActivity and FeedLaunchActivity against a local HTTP server that serves a per-test copy
 * of stubs/sample from a JUnit temporary folder. openNews() builds MainActivity and waits until
 * the News feed shows five items. The tests then read rows through the feed adapter, change or
 * break the served feed, switch sections and press back. stop() tears down either the activity or,
 * when a test never built one, the database module and registry directly, and then stops the
 * server. await() alternates idling the main looper with short real sleeps so that background work
 * can complete.
 */
package com.cyvotia.app572368.feed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.FeedLaunchActivity;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.activity.WebViewActivity;
import com.cyvotia.app572368.feed.components.Entity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

/** Feed sections of MainActivity and FeedLaunchActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {
	/**
	 * The key of the News section, passed to FeedLaunchActivity as its feed url.
	 */
	static final String NEWS = "http://127.0.0.1:18572/feeds/news.xml";
	/**
	 * The rule deletes each test's copy afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	final Application app = RuntimeEnvironment.getApplication();
	File data;
	HttpServer server;
	/**
	 * Stays null in tests that never open MainActivity; stop() relies on that to choose its
	 * teardown.
	 */
	ActivityController<MainActivity> main;

	@Before
	public void serve() throws Exception {
		data = tmp.newFolder("sample");
		Path from = new File("stubs/sample").toPath();
		// try-with-resources closes the stream that Files.walk returns. Parents are listed before
		// children, so each directory exists before its files are copied.
		try (var files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.equals(from)) Files.copy(p, data.toPath().resolve(from.relativize(p).toString()));
		}
		server = AppServer.start(AppServer.DEFAULT_PORT, data);
	}

	@After
	public void stop() throws Exception {
		if (main != null) main.pause().stop().destroy();
		else {
			ManagerRegistry.getInstance().getDatabaseModule().onDestroy(app);
			ManagerRegistry.getInstance().onDestroy(app);
		}
		server.stop(0);
	}

	/**
	 * Up to 500 rounds of 20 ms, about 10 s, and then it asserts the condition.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	ListView feedView() { return main.get().findViewById(R.id.feedview); }

	int shown() {
		ViewFlipper flipper = main.get().findViewById(R.id.main_content_flipper);
		return flipper.getCurrentView().getId();
	}

	/**
	 * Joins the titles of all adapter items with '|'; the result is an empty string while the list
	 * has no adapter yet.
	 */
	String titles() {
		StringBuilder sb = new StringBuilder();
		FeedAdapter adapter = (FeedAdapter) feedView().getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) sb.append(((Entity) adapter.getItem(i)).getTitle()).append('|');
		return sb.toString();
	}

	void openNews() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Five titles each end in '|', and split drops the trailing empty string, so the length is
		// 5. An empty string splits into one element, so the wait goes on until the items arrive.
		await(() -> titles().split("\\|").length == 5 && shown() == R.id.feedview);
	}

	@Test
	public void feedSectionListsTheServersItems() throws Exception {
		openNews();
		assertTrue(titles(), titles().startsWith("Harbour festival opens on Saturday|Podcast: the fishermen's stories|"));
		// getView with a null convertView builds a fresh row for position 1, the podcast entry,
		// whatever rows are laid out.
		View podcast = feedView().getAdapter().getView(1, null, feedView());
		assertEquals("Ben Host", ((TextView) podcast.findViewById(R.id.authorName)).getText().toString());
		assertEquals(View.VISIBLE, podcast.findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.GONE, podcast.findViewById(R.id.entryMovieIcon).getVisibility());
		// Position 3 is expected to carry a geo point.
		assertEquals(View.VISIBLE, feedView().getAdapter().getView(3, null, feedView()).findViewById(R.id.entryGeoIcon).getVisibility());
	}

	/** The first download breaks off midway; the feed fetched again shows whole. */
	@Test
	public void feedCutOffMidwayIsFetchedAgainWhole() throws Exception {
		byte[] xml = Files.readAllBytes(new File(data, "feeds/news.xml").toPath());
		AtomicBoolean cut = new AtomicBoolean();
		// HttpServer routes each request to the longest matching context, so this handler takes
		// over the feed path from the server's own handlers.
		server.createContext("/feeds/news.xml", ex -> {
			ex.sendResponseHeaders(200, xml.length);
			// The first request declares the full length but writes only half, so that response is
			// cut short. getAndSet makes every later request send the whole feed, e.g. a 1000-byte
			// feed gives 500 bytes and then 1000.
			ex.getResponseBody().write(xml, 0, cut.getAndSet(true) ? xml.length : xml.length / 2);
			ex.close();
		});
		openNews();
		assertTrue(titles(), titles().startsWith("Harbour festival opens on Saturday|"));
	}

	@Test
	public void missingFeedShowsTheErrorView() throws Exception {
		new File(data, "feeds/news.xml").delete();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// With the feed gone, the flipper is expected to land on the error view, with its heading
		// text set.
		await(() -> shown() == R.id.errorview);
		assertEquals("Aw Snap!", ((TextView) main.get().findViewById(R.id.slider_text)).getText().toString());
	}

	@Test
	public void refreshListsNewItemsAndDropsGoneOnes() throws Exception {
		openNews();
		File news = new File(data, "feeds/news.xml");
		// (?s) lets the lazy .*? cross line breaks, yet it stops at the first </item>, so only the
		// Ferry item is removed. The new item is inserted before the first remaining one, so the
		// count stays at five.
		String xml = Files.readString(news.toPath()).replaceFirst("(?s)<item>\\s*<title>Ferry.*?</item>", "")
				.replaceFirst("<item>", "<item><title>Tall ship arrives</title><link>http://127.0.0.1:18572/pages/stories.html#ship</link>"
						+ "<pubDate>Tue, 04 Jun 2024 10:00:00 +0000</pubDate><description>A visitor.</description></item><item>");
		Files.writeString(news.toPath(), xml);
		// true means the menu item was handled.
		assertTrue(main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh)));
		await(() -> titles().startsWith("Tall ship arrives|"));
		assertFalse(titles(), titles().contains("Ferry"));
		assertEquals(5, feedView().getAdapter().getCount());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh is expected to show a dialog instead of fetching.
		shadowOf(cm).setActiveNetworkInfo(null);
		main.get().onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backReopensThePreviousSectionThenLeaves() throws Exception {
		openNews();
		ListView sections = main.get().findViewById(R.id.section_list);
		// Row 1 is the album section, second in the config's order. The wait also needs the grid's
		// adapter to be set.
		sections.performItemClick(null, 1, 1);
		await(() -> shown() == R.id.albumview && main.get().<android.widget.GridView>findViewById(R.id.albumview).getAdapter() != null);
		// The first back returns to News without finishing; the second back leaves.
		main.get().onBackPressed();
		await(() -> shown() == R.id.feedview && "News".equals(((TextView) main.get().findViewById(R.id.slider_text)).getText().toString()));
		assertFalse(main.get().isFinishing());
		main.get().onBackPressed();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void feedLaunchOpensTheEntryPageAlsoFromTheStore() throws Exception {
		String entry = "http://127.0.0.1:18572/pages/stories.html#podcast";
		// The first run is expected to fetch and store the feed. The second run opens the same
		// entry with the feed already stored.
		for (int run = 0; run < 2; run++) {
			Intent i = new Intent(app, FeedLaunchActivity.class).putExtra("url", NEWS).putExtra("entry_url", entry);
			FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, i).setup().get();
			// peek leaves the intent in place for getNextStartedActivity to read.
			await(() -> shadowOf(launch).peekNextStartedActivity() != null);
			Intent page = shadowOf(launch).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(entry, page.getStringExtra("entry_url"));
			assertTrue(launch.isFinishing());
		}
	}
}

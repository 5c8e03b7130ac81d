/*
 * Robolectric tests of WebViewActivity as a tap on a feed row in MainActivity opens it. They cover
 * the HTML built for an entry, the link and share menu, in-page links, and the jump straight to
 * the map. Each test serves FEED from its own temporary folder through AppServer, so
 * MainActivity's first section loads those four items. open() waits for them, taps a row by title
 * and builds the activity from the intent the tap started. Robolectric hands each started intent
 * out once, so successive getNextStartedActivity calls see launches in order.
 */
package com.cyvotia.app572368.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.album.AlbumSectionTest;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.util.IoUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;

/** The entry page as a tap on a feed row of the News section opens it, the feed served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
	/**
	 * The entry's link, which the link menu opens and the share text must contain.
	 */
	static final String ENTRY = "http://127.0.0.1:18572/news/quay";
	/**
	 * The enclosure URL that the playvideo link must pass to the video screen.
	 */
	static final String VIDEO = "http://127.0.0.1:18572/media/quay.mp4";
	/** The News feed: an entry with content, video and place; one without a link; one with a place only; one with a link only. */
	static final String FEED = "<rss version='2.0' xmlns:content='http://purl.org/rss/1.0/modules/content/'"
			+ " xmlns:georss='http://www.georss.org/georss'><channel><title>Harbour News</title>"
			+ "<item><title>Quay &lt;reopened&gt;</title><link>" + ENTRY + "</link><content:encoded><![CDATA[<b>The quay</b> opens again, see http://127.0.0.1:18572/news/times]]>"
			+ "</content:encoded><enclosure url='" + VIDEO + "' type='video/mp4'/><georss:point>53.55 9.99</georss:point></item>"
			+ "<item><title>No link</title><guid>http://127.0.0.1:18572/news/nolink</guid><description>No link here</description></item>"
			+ "<item><title>Quay map</title><link>http://127.0.0.1:18572/news/map</link><georss:point>53.55 9.99</georss:point></item>"
			+ "<item><title>Quay walk</title><link>http://127.0.0.1:18572/news/walk</link></item>"
			+ "</channel></rss>";
	/**
	 * A new folder for every test, so each server sees only this test's feed.
	 */
	@Rule public TemporaryFolder data = new TemporaryFolder();
	final Application app = RuntimeEnvironment.getApplication();
	HttpServer server;
	ActivityController<MainActivity> main;

	@Before
	public void serve() throws Exception {
		// The feed goes to feeds/news.xml under the folder the server is started on.
		Files.writeString(new File(data.newFolder("feeds"), "news.xml").toPath(), FEED);
		server = AppServer.start(AppServer.DEFAULT_PORT, data.getRoot());
	}

	@After
	public void stop() {
		if (main != null) main.pause().stop().destroy();
		server.stop(0);
	}

	/** Opens Main on the News section and taps the row of the given title; returns the entry page that the tap starts. */
	WebViewActivity open(String title) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView rows = main.get().findViewById(R.id.feedview);
		// Waits until all four FEED items are rows; with a partial list the search below could
		// miss the title and start nothing.
		AlbumSectionTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		// Every row with a matching title is clicked, so a repeated title would start two pages;
		// FEED has none.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (title.equals(((Entity) rows.getAdapter().getItem(i)).getTitle())) rows.performItemClick(null, i, i);
		// Only the first started intent is checked, and it must target WebViewActivity.
		Intent page = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
	}

	void resolvable(String url) {
		// Registers a made-up browser for a VIEW intent of exactly this URL, so the app finds an
		// activity to start instead of showing its link error.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	Menu menu(WebViewActivity a) {
		// RoboMenu lets the options menu be built and inspected without any action bar.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void pageShowsEntryAndMenuOpensAndSharesLink() throws Exception {
		WebViewActivity a = open("Quay <reopened>");
		String html = page(a);
		// Reading main.css from the same asset keeps this check in step with any change to the
		// stylesheet.
		assertTrue(html, html.startsWith("<style>" + IoUtils.readText(a.getAssets().open("main.css"), "UTF-8") + "</style>"));
		assertTrue(html, html.contains("<style>h1 { color: #1a4d7a; }</style>")); // the News section's css snippet
		// rgb(26,77,122) is #1a4d7a in decimal (0x1a=26, 0x4d=77, 0x7a=122), the colour of the
		// section's css snippet.
		assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(26,77,122)}"));
		// The feed's escaped title is parsed to raw angle brackets and escaped again in the HTML;
		// the share subject below keeps them raw.
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Quay &lt;reopened&gt;</p>"));
		// The bold markup passes through unchanged, while the bare URL in the text becomes an
		// anchor.
		assertTrue(html, html.contains("<b>The quay</b> opens again, see <a href=\"http://127.0.0.1:18572/news/times\">"));
		// The entry's enclosure and georss point add playvideo and showmap links to the page.
		assertTrue(html, html.contains("href='playvideo://") && html.contains("href='showmap://"));

		Menu menu = menu(a);
		assertTrue(menu.findItem(R.id.mnu_link).isEnabled());
		// The browser is registered before the tap so the VIEW intent has an activity to go to.
		resolvable(ENTRY);
		assertTrue(a.onOptionsItemSelected(menu.findItem(R.id.mnu_link)));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ENTRY, view.getDataString());

		// Share starts a chooser, and the SEND intent sits inside it as EXTRA_INTENT.
		a.onOptionsItemSelected(menu.findItem(R.id.mnu_share));
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Quay <reopened>", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ENTRY));
	}

	@Test
	public void entryWithoutLinkDisablesLinkAndShare() throws Exception {
		// This item has a guid but no link element, and both menu items end up disabled.
		Menu menu = menu(open("No link"));
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
	}

	String page(WebViewActivity a) {
		// HTML of the last loadDataWithBaseURL call on the entry's WebView.
		return shadowOf((WebView) a.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void entryWithLinkOnlyShowsItsPage() throws Exception {
		WebViewActivity a = open("Quay walk");
		// An entry with only a link still gets a page, and the activity stays open.
		assertFalse(a.isFinishing());
		assertTrue(page(a).contains("<p id='cyvotia-header-title'>Quay walk</p>"));
	}

	@Test
	public void placeWithoutContentOpensMapDirectly() throws Exception {
		// A place with no content makes WebViewActivity start MapViewActivity as soon as it is set
		// up.
		Intent map = shadowOf(open("Quay map")).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("53.55", map.getStringExtra("lat"));
	}

	@Test
	public void inPageLinksReachTheirTargets() throws Exception {
		WebViewActivity a = open("Quay <reopened>");
		WebView web = (WebView) a.findViewById(R.id.feed_entry_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// The text after the scheme is ignored; the video URL comes from the entry's enclosure.
		assertTrue(client.shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter"));
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		assertEquals(VIDEO, video.getStringExtra("url"));

		// The map gets the georss point split into lat and long, with the entry title as caption.
		client.shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("53.55", map.getStringExtra("lat"));
		assertEquals("9.99", map.getStringExtra("long"));
		assertEquals("Quay <reopened>", map.getStringExtra("caption"));

		// An ordinary web link leaves the WebView and reaches the registered browser as a VIEW
		// intent.
		resolvable("http://127.0.0.1:18572/harbour");
		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18572/harbour");
		assertEquals("http://127.0.0.1:18572/harbour", shadowOf(a).getNextStartedActivity().getDataString());

		// A scheme nothing can open starts no activity and shows an alert with the link error
		// message.
		client.shouldOverrideUrlLoading(web, "nowhere://harbour");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.url_link_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

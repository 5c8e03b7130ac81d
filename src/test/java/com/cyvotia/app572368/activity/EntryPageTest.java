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

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.util.IoUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** J7/J8: the entry page of a stored feed entry, its menu and its in-page links. */
@RunWith(RobolectricTestRunner.class)
public class EntryPageTest {
	static final String FEED = "http://127.0.0.1:18572/feeds/news.xml";
	static final String ENTRY = "http://127.0.0.1:18572/news/quay";
	static final String VIDEO = "http://127.0.0.1:18572/media/quay.mp4";
	final Application app = RuntimeEnvironment.getApplication();

	/** Stores the feed and one entry as the feed loader leaves them, then opens the entry as a feed row tap does. */
	WebViewActivity open(String link, String content) throws Exception {
		ManagerRegistry.getInstance().getSessionManager().onCreate(app);
		OrmLiteSqliteOpenHelper db = ManagerRegistry.getInstance().getSessionManager().getHelper();
		Feed feed = new Feed();
		feed.setUrl(FEED);
		feed.setBaseUrl(FEED);
		db.getDao(Feed.class).create(feed);
		Entity e = new Entity();
		e.setUrl(ENTRY);
		e.setTitle("Quay <reopened>");
		e.setLink(link);
		e.setContent(content);
		e.setPlayableVideoUrl(VIDEO);
		e.setGeoPointLat("53.55");
		e.setGeoPointLong("9.99");
		db.getDao(Entity.class).create(e);
		Intent i = new Intent(app, WebViewActivity.class).putExtra("url", FEED).putExtra("entry_url", ENTRY)
				.putExtra("caption", e.getTitle());
		return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
	}

	@After
	public void closeDb() throws Exception {
		ManagerRegistry.getInstance().getSessionManager().onDestroy(app);
		ManagerRegistry.getInstance().onDestroy(app);
	}

	void resolvable(String url) {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	Menu menu(WebViewActivity a) {
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void pageShowsEntryAndMenuOpensAndSharesLink() throws Exception {
		WebViewActivity a = open(ENTRY, "<b>The quay</b> opens again");
		String html = shadowOf((WebView) a.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.startsWith("<style>" + IoUtils.readText(a.getAssets().open("main.css"), "UTF-8") + "</style>"));
		assertTrue(html, html.contains("<style>h1 { color: #1a4d7a; }</style>")); // the News section's css snippet
		assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(26,77,122)}"));
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Quay &lt;reopened&gt;</p>"));
		assertTrue(html, html.contains("<b>The quay</b> opens again"));
		assertTrue(html, html.contains("href='playvideo://") && html.contains("href='showmap://"));

		Menu menu = menu(a);
		assertTrue(menu.findItem(R.id.mnu_link).isEnabled());
		resolvable(ENTRY);
		assertTrue(a.onOptionsItemSelected(menu.findItem(R.id.mnu_link)));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ENTRY, view.getDataString());

		a.onOptionsItemSelected(menu.findItem(R.id.mnu_share));
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Quay <reopened>", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ENTRY));
	}

	@Test
	public void entryWithoutLinkDisablesLinkAndShare() throws Exception {
		Menu menu = menu(open(null, "No link here"));
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
	}

	@Test
	public void placeWithoutContentOpensMapDirectly() throws Exception {
		Intent map = shadowOf(open(ENTRY, null)).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("53.55", map.getStringExtra("lat"));
	}

	@Test
	public void inPageLinksReachTheirTargets() throws Exception {
		WebViewActivity a = open(ENTRY, "Watch and visit");
		WebView web = (WebView) a.findViewById(R.id.feed_entry_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(web, "playvideo://this-does-not-matter"));
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		assertEquals(VIDEO, video.getStringExtra("url"));

		client.shouldOverrideUrlLoading(web, "showmap://this-does-not-matter");
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("53.55", map.getStringExtra("lat"));
		assertEquals("9.99", map.getStringExtra("long"));
		assertEquals("Quay <reopened>", map.getStringExtra("caption"));

		resolvable("http://127.0.0.1:18572/harbour");
		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:18572/harbour");
		assertEquals("http://127.0.0.1:18572/harbour", shadowOf(a).getNextStartedActivity().getDataString());

		client.shouldOverrideUrlLoading(web, "nowhere://harbour");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.url_link_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

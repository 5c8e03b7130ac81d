/*
 * Tests how the config module reads the sections and how it handles a live config fetched from a
 * local server. reload() restarts the module so that it reads whatever config is current. keep()
 * writes the bundled asset, with one value changed, as the kept live copy and then reloads.
 * bundled() deletes that copy so the asset is used again. These helpers are static and public
 * because LoginActivityTest changes the config through them, and the @After here restores the
 * bundled config after each test.
 */
package com.cyvotia.app572368.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import appserver.AppServer;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.activity.SplashActivity;
import com.cyvotia.app572368.login.LoginActivity;
import com.cyvotia.app572368.util.IoUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config module reads the sections and takes the live config from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	static final String NEWS = "http://127.0.0.1:18572/feeds/news.xml";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The file where the module keeps a fetched config; its modification time decides whether the
	 * copy is still used, as the 31-minute case below shows.
	 */
	static File kept() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
	}

	/** Restarts the config module on the config that it loads now. */
	public static AppConfig reload() throws Exception {
		// Fully qualified because this package's own ConfigModule is the section type, not the
		// module. Destroying and then creating the module makes it read its sources again.
		com.cyvotia.app572368.modules.ConfigModule m = ManagerRegistry.getInstance().getConfigManager();
		m.onDestroy(RuntimeEnvironment.getApplication());
		m.onCreate(RuntimeEnvironment.getApplication());
		return m.getConfig();
	}

	/** Keeps the bundled config with one value changed as the fresh live copy, as the app keeps a fetched one, and reloads. */
	public static AppConfig keep(String part, String key, Object value) throws Exception {
		// Starting from the asset keeps every other value as bundled.
		JSONObject c = new JSONObject(IoUtils.readText(RuntimeEnvironment.getApplication().getAssets().open("config.json"), "UTF-8"));
		c.getJSONObject(part).put(key, value);
		// Writing the file now gives it a current modification time, so reload treats it as a
		// fresh copy.
		Files.write(kept().toPath(), c.toString().getBytes("UTF-8"));
		return reload();
	}

	/**
	 * Deleting the kept copy makes the next reload fall back on the bundled asset.
	 */
	public static void bundled() throws Exception {
		kept().delete();
		reload();
	}

	@After
	public void backToBundledConfig() throws Exception {
		bundled();
	}

	@Test
	public void sectionsAreReadWithTheirFields() throws Exception {
		AppConfig c = reload();
		ConfigModule news = (ConfigModule) c.getModules().get(NEWS);
		// The news section is the primary one; assertSame shows that the map entry and the primary
		// module are one object.
		assertSame(news, c.getPrimaryModule());
		assertEquals("News", news.getName());
		assertEquals(NEWS, news.getUrl());
		assertEquals("rss", news.getType());
		assertEquals("news.png", news.getIcon());
		assertEquals("<style>h1 { color: #1a4d7a; }</style>", news.getCssSnippet());
		List<String> kinds = new ArrayList<>();
		for (Object s : c.getModules().values())
			kinds.add(((ConfigModule) s).getType());
		// The values come back in the asset's order, so the modules map keeps insertion order.
		assertEquals(List.of("rss", "album", "message", "html"), kinds);
	}

	@Test
	public void liveConfigIsFetchedKeptAndFallenBackFrom() throws Exception {
		JSONObject live = new JSONObject(IoUtils.readText(app.getAssets().open("config.json"), "UTF-8"));
		// An empty splash_url with login turned on is expected to send the splash screen straight
		// to the login page.
		live.getJSONObject("application").put("display_name", "Harbour News Live").put("splash_url", "");
		live.getJSONObject("configuration").put("login", true);
		File data = Files.createTempDirectory("live").toFile();
		new File(data, "config").mkdir();
		// Served under config/4417.json, the path the module is expected to request.
		Files.write(new File(data, "config/4417.json").toPath(), live.toString().getBytes("UTF-8"));

		HttpServer server = AppServer.start(AppServer.DEFAULT_PORT, data);
		try {
			// While the server runs, reload fetches the live config.
			assertEquals("Harbour News Live", reload().getDisplayName());
		} finally {
			server.stop(0);
		}
		// The fetched config was kept on disk, and with the server stopped, reload still returns
		// it.
		assertTrue(IoUtils.readText(Files.newInputStream(kept().toPath()), "UTF-8").contains("Harbour News Live"));
		assertEquals("Harbour News Live", reload().getDisplayName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login URL comes from the config and is passed in the UiExtra URL extra.
		assertEquals("http://127.0.0.1:18572/login", next.getStringExtra("com.cyvotia.app572368.UiExtra.URL"));

		// Backdating the kept copy by 31 minutes (1860000 ms) makes it stale, so reload falls back
		// on the bundled display name.
		kept().setLastModified(System.currentTimeMillis() - 31 * 60 * 1000);
		assertEquals("Harbour News", reload().getDisplayName());
	}
}

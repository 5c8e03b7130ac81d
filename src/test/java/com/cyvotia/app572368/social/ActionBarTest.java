/*
 * Checks that AlbumImageActivity attaches Socialize only when social is on in AppConfig.
 * albumScreen creates the registry, sets the social flag and keys, clears the entity the Socialize
 * UI last recorded, then builds the activity with image, feed and caption extras. With social off
 * no entity is recorded. With it on, the entity's key is the image URL, the consumer key and the
 * WebEntityLoader class name reach the Socialize config, and loading the entity starts
 * WebViewActivity with the feed as url and the image as entry_url.
 */
package com.cyvotia.app572368.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.activity.*;
import com.cyvotia.app572368.config.AppConfig;
import com.socialize.Socialize;
import com.socialize.entity.Entity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** With Socialize on and keys set, the album screen gets the action bar, and its entity opens the entry page. */
@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {
	static final String FEED = "http://127.0.0.1:18572/feeds/album.xml", IMAGE = "http://127.0.0.1:18572/images/harbour.png";

	@After
	public void stopModules() {
		// albumScreen creates the registry, so it is destroyed after every test.
		ManagerRegistry.getInstance().onDestroy(RuntimeEnvironment.getApplication());
	}

	AlbumImageActivity albumScreen(boolean social) {
		ManagerRegistry.getInstance().onCreate(RuntimeEnvironment.getApplication());
		AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
		config.setSocialEnabled(social);
		config.setSocialConsumerKey("consumer-key");
		config.setSocialConsumerSecret("consumer-secret");
		// Cleared so that an entity left by an earlier screen cannot satisfy the checks.
		Socialize.getSocializeUI().entity = null;
		Intent i = new Intent().putExtra("url", IMAGE).putExtra("feed_url", FEED).putExtra("caption", "Harbour");
		return Robolectric.buildActivity(AlbumImageActivity.class, i).setup().get();
	}

	@Test
	public void albumScreenGetsActionBarWhoseEntityOpensTheEntry() {
		albumScreen(false);
		assertNull(Socialize.getSocializeUI().entity);

		AlbumImageActivity a = albumScreen(true);
		Entity entity = Socialize.getSocializeUI().entity;
		assertEquals(IMAGE, entity.getKey());
		assertEquals("consumer-key", Socialize.getSocialize().getConfig().consumerKey);
		assertEquals(WebEntityLoader.class.getName(), Socialize.getSocialize().getConfig().properties.getProperty("socialize.entity.loader"));
		new WebEntityLoader().loadEntity(a, entity);
		Intent entry = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(FEED, entry.getStringExtra("url"));
		assertEquals(IMAGE, entry.getStringExtra("entry_url"));
	}
}

/*
 * Checks the image cache across activity restarts and checks its time-based reaper. An
 * AlbumSectionTest object is used as a plain helper, so each test gets that class's server over a
 * fresh copy of the sample data, and its static helpers open the Photos grid. The restart test
 * fills the cache, deletes the images from the copy and expects the grid to fill again from the
 * cache dir. The reaper test works on the cache directly through ManagerRegistry, with the looper
 * clock moved by hand.
 */
package com.cyvotia.app572368.cache;

import static com.cyvotia.app572368.album.AlbumSectionTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.album.AlbumSectionTest;
import com.cyvotia.app572368.image.cache.ImageCache;
import com.cyvotia.app572368.image.cache.ImageCacheRef;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Images and feed thumbnails kept in the cache dir, the index kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
	final AlbumSectionTest album = new AlbumSectionTest();
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		album.serve();
	}

	@After
	public void stop() {
		album.stop();
	}

	@Test
	public void storedImagesAreShownAfterRestartWithoutAskingTheServer() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		GridView grid = openPhotos(c.get());
		waitFor(() -> shown(grid) == 3);
		// The index file is expected to hold data once the first activity has been destroyed.
		c.pause().stop().destroy();
		assertTrue(new File(app.getCacheDir(), "image.cache").length() > 0);

		// the stand-in has no images any more: only the cache can show them
		for (File f : new File(data.toFile(), "images/thumbs").listFiles()) Files.delete(f.toPath());
		for (File f : new File(data.toFile(), "images").listFiles()) f.delete();

		c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		// The new activity has read the kept index before any fetch, so the thumbnail URL is
		// already a key.
		assertTrue(ManagerRegistry.getInstance().getImageCacheModule().getImageCache().getKeys().contains("http://127.0.0.1:18572/images/thumbs/harbour.png"));
		GridView again = openPhotos(c.get());
		waitFor(() -> shown(again) == 3);
		assertEquals(3, shown(again));
		c.pause().stop().destroy();
	}

	/**
	 * Counts feed rows whose icon view is visible and has a drawable; only laid-out rows are seen.
	 */
	int icons(ListView rows) {
		int n = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			ImageView icon = rows.getChildAt(i).findViewById(R.id.entryIcon);
			if (icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null) n++;
		}
		return n;
	}

	@Test
	public void feedRowShowsItsThumbnail() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		ListView rows = c.get().findViewById(R.id.feedview);
		// Exactly one row of the sample feed is expected to carry a thumbnail.
		waitFor(() -> icons(rows) == 1);
		assertEquals(1, icons(rows));
		c.pause().stop().destroy();
	}

	@Test
	public void reaperDeletesEntriesLoadedLongerAgoThanTheTtlWithTheirFiles() throws Exception {
		// No activity runs here, so the storage module is started directly first, followed by the
		// image cache module.
		ManagerRegistry.getInstance().getStorageManager().onCreate(app);
		ManagerRegistry.getInstance().getImageCacheModule().onCreate(app);
		ImageCache cache = ManagerRegistry.getInstance().getImageCacheModule().getImageCache();
		// Getting an unknown key is expected to record a new entry. The test writes a one-byte
		// file for it so that the file's removal can be seen.
		File old = ((ImageCacheRef) cache.get("http://127.0.0.1:18572/old.png")).getFile(app);
		Files.write(old.toPath(), new byte[] {1});
		// Idling the looper for 40 s moves Robolectric's clock, so old counts as loaded 40 s
		// before fresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		File fresh = ((ImageCacheRef) cache.get("http://127.0.0.1:18572/fresh.png")).getFile(app);
		Files.write(fresh.toPath(), new byte[] {1});
		// With a 30 s TTL and a 20 s cycle, the first reap after onStart comes 20 s later. By then
		// old is 60 s old and goes, while fresh is 20 s old and stays.
		cache.setDefaultTtl(30000);
		cache.setReapCycle(20000);
		ManagerRegistry.getInstance().getImageCacheModule().onStart(app);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		assertEquals(Collections.singleton("http://127.0.0.1:18572/fresh.png"), cache.getKeys());
		// Shuts down the modules that this test started by hand.
		ManagerRegistry.getInstance().onDestroy(app);
	}
}

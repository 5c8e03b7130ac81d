package com.cyvotia.app572368.cache;

import static com.cyvotia.app572368.album.AlbumSectionTest.*;
import static org.junit.Assert.*;

import android.widget.GridView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.album.AlbumSectionTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J23: the image cache index is saved when the module is released and restored at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheIndexTest {
	final AlbumSectionTest album = new AlbumSectionTest();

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
		c.pause().stop().destroy();
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.cache").length() > 0);

		// the stand-in has no images any more: only the cache can show them
		for (File f : new File(data.toFile(), "images/thumbs").listFiles()) Files.delete(f.toPath());
		for (File f : new File(data.toFile(), "images").listFiles()) f.delete();

		c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		assertTrue(ManagerRegistry.getInstance().getDeviceManager().getImageCache().getKeys().contains("http://127.0.0.1:18572/images/harbour.png"));
		GridView again = openPhotos(c.get());
		waitFor(() -> shown(again) == 3);
		assertEquals(3, shown(again));
		c.pause().stop().destroy();
	}
}

/*
 * Runs the app against a local HTTP server that serves a private copy of stubs/sample. The test
 * opens the Photos section through the drawer and checks that the grid loads its thumbnails and
 * that tapping a cell opens the image screen. serve() and stop() bracket every test with a fresh
 * copy and a fresh server. ImageCacheTest also uses the static data, waitFor, openPhotos and
 * shown, so data must always point at the copy for the current test. tap() turns the intent that
 * MainActivity recorded into a running AlbumImageActivity and waits for its flipper to leave its
 * first child.
 */
package com.cyvotia.app572368.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.AlbumImageActivity;
import com.cyvotia.app572368.activity.MainActivity;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.feed.components.Entity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

/** The album section shows the sample album's thumbnails fetched through the server stand-in; a tap opens the image. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSectionTest {
	/** A copy of stubs/sample that the stand-in serves, so a test may take files away. */
	public static Path data;
	/**
	 * Static, so a helper instance created in another test class starts and stops this same
	 * server; each serve() replaces it.
	 */
	static HttpServer server;

	@Before
	public void serve() throws Exception {
		// Files.walk lists a directory before its contents, so each directory is copied as an
		// empty one before the files inside it. The root is skipped because createTempDirectory
		// already made it.
		Path sample = new File("stubs/sample").toPath();
		data = Files.createTempDirectory("album");
		for (Path p : (Iterable<Path>) Files.walk(sample)::iterator) {
			if (!p.equals(sample)) Files.copy(p, data.resolve(sample.relativize(p).toString()));
		}
		server = AppServer.start(AppServer.DEFAULT_PORT, data.toFile());
	}

	@After
	public void stop() {
		// Stopping with no delay frees the port at once for the next test's server.
		server.stop(0);
	}

	/**
	 * Up to 200 rounds, each moving the main looper's clock by 20 ms and sleeping 30 ms of real
	 * time for background loads, so about 10 s at most. It does not assert, so callers check the
	 * result themselves.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(30);
		}
	}

	/** Opens the "Photos" section from the drawer, as a tap on its row does. */
	public static GridView openPhotos(MainActivity main) {
		// Every row whose section is named Photos is clicked. The grid is then looked up by id.
		ListView sections = main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getCount(); i++) {
			if ("Photos".equals(((ConfigModule) sections.getAdapter().getItem(i)).getName())) sections.performItemClick(null, i, i);
		}
		return main.findViewById(R.id.albumview);
	}

	/** Cells of the grid that show an image. */
	public static int shown(GridView grid) {
		int n = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			// Only laid-out children count, not adapter items, and a cell counts only when it is
			// visible and its drawable has been set.
			if (cell.getVisibility() == View.VISIBLE && cell.getDrawable() != null) n++;
		}
		return n;
	}

	ViewFlipper tap(MainActivity main, GridView grid, String image) throws InterruptedException {
		for (int i = 0; i < grid.getCount(); i++) {
			// The view passed is the child at the same index as the adapter position, which holds
			// only while the grid is not scrolled.
			if (((Entity) grid.getAdapter().getItem(i)).getImageUrl().endsWith(image)) grid.performItemClick(grid.getChildAt(i), i, i);
		}
		// Robolectric only records started activities, so the recorded intent is used here to
		// build and set up the image screen.
		AlbumImageActivity a = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewFlipper flipper = a.findViewById(R.id.album_content_flipper);
		// Child 0 is what the flipper shows before the load settles; any other child means a
		// result has been shown.
		waitFor(() -> flipper.getDisplayedChild() != 0);
		return flipper;
	}

	@Test
	public void albumShowsThumbnailsAndTapShowsTheImageOrItsFailure() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		GridView grid = openPhotos(c.get());
		// The grid is expected to hold four items but only three cells with a drawable.
		waitFor(() -> shown(grid) == 3);
		assertEquals(4, grid.getCount());
		assertEquals(3, shown(grid));

		ViewFlipper flipper = tap(c.get(), grid, "harbour.png");
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("The harbour at dawn", ((TextView) flipper.findViewById(R.id.album_caption)).getText().toString());
		assertEquals(64, ((BitmapDrawable) ((ImageView) flipper.findViewById(R.id.album_image)).getDrawable()).getBitmap().getWidth());

		// An image that cannot be fetched is expected to leave the flipper on child 2, where a
		// loaded one gives child 1.
		assertEquals(2, tap(c.get(), grid, "missing.png").getDisplayedChild());
		c.pause().stop().destroy();
	}
}

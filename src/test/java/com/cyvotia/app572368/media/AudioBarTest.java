package com.cyvotia.app572368.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.FeedLaunchActivity;
import com.cyvotia.app572368.activity.WebViewActivity;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.media.audio.AudioService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

/** playaudio:// in an entry page plays through the real AudioService binder. */
@RunWith(RobolectricTestRunner.class)
public class AudioBarTest {
	static final String FEED = "http://127.0.0.1:18572/feeds/news.xml";
	static final String ENTRY = "http://127.0.0.1:18572/pages/stories.html#podcast";
	static final String AUDIO = "http://127.0.0.1:18572/media/stories-1.mp3";
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Key under which ShadowMediaPlayer keeps the behaviour added in each test; it is built from
	 * AUDIO, the same URL the stored entry carries, so the player the service sets up finds it.
	 */
	final DataSource source = DataSource.toDataSource(app, Uri.parse(AUDIO));
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The instance whose binder every bind to AudioService receives, so the tests act on the same
	 * service the page uses.
	 */
	AudioService service;
	/**
	 * Last MediaPlayer created, replaced by the create listener each time one is built;
	 * releasedPlayerIsNotBuiltAgain relies on that.
	 */
	MediaPlayer player;
	/**
	 * Controller of the most recently opened page; each open overwrites it.
	 */
	ActivityController<WebViewActivity> page;

	/** Stores an entry with an audio enclosure and binds the real service for AudioPlayerClient. */
	@Before
	public void setUp() throws Exception {
		// The module must be created before getHelper can hand out DAOs.
		ManagerRegistry.getInstance().getDatabaseModule().onCreate(app);
		OrmLiteSqliteOpenHelper db = ManagerRegistry.getInstance().getDatabaseModule().getHelper();
		Feed feed = new Feed();
		feed.setUrl(FEED);
		feed.setBaseUrl(FEED);
		db.getDao(Feed.class).create(feed);
		Entity e = new Entity();
		e.setUrl(ENTRY);
		e.setTitle("Fishermen's stories");
		e.setContent("Episode one");
		e.setPlayableAudioUrl(AUDIO);
		db.getDao(Entity.class).create(e);
		service = Robolectric.setupService(AudioService.class);
		// onBind is called directly so that bindService to this component returns this service's
		// binder rather than starting a new service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	@After
	public void tearDown() throws Exception {
		// Teardown runs in the reverse order of setUp: service, then the database module, then the
		// registry.
		service.onDestroy();
		ManagerRegistry.getInstance().getDatabaseModule().onDestroy(app);
		ManagerRegistry.getInstance().onDestroy(app);
	}

	/**
	 * Polls up to 200 rounds of 20 ms (about 4 s); each round idles the main looper so work posted
	 * from other threads runs, and the final assert fails the test if the condition never held.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Opens the entry page as a feed row tap or the notification does, through FeedLaunchActivity. */
	WebViewActivity open(Intent launch) throws Exception {
		FeedLaunchActivity l = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
		// Waits for the launcher to start the page; peek leaves the intent in place for the get on
		// the next line, which consumes it.
		await(() -> shadowOf(l).peekNextStartedActivity() != null);
		page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(l).getNextStartedActivity()).setup();
		// Idles once more so work the page posts on start, such as binding the service, finishes
		// before the caller looks at views.
		shadowOf(Looper.getMainLooper()).idle();
		return page.get();
	}

	WebViewActivity playEntry() throws Exception {
		WebViewActivity a = open(new Intent(app, FeedLaunchActivity.class).putExtra("url", FEED).putExtra("entry_url", ENTRY));
		assertEquals(View.GONE, a.findViewById(R.id.audio_player).getVisibility());
		WebView web = (WebView) a.findViewById(R.id.feed_entry_webview);
		// Only the scheme matters; the page plays the entry's stored audio URL, and true means the
		// client took the link instead of loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter"));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Mimics a drag: the progress is set first, then both tracking callbacks fire, so the listener
	 * sees the new value when the touch ends.
	 */
	void seek(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void barPlaysPausesSeeksAndCloses() throws Exception {
		// 60000 ms long and ready with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		WebViewActivity a = playEntry();
		View bar = a.findViewById(R.id.audio_player);
		View play = a.findViewById(R.id.audiobar_play), pause = a.findViewById(R.id.audiobar_pause);
		SeekBar seekBar = (SeekBar) a.findViewById(R.id.audiobar_progress);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.audiobar_spinner).getVisibility());

		// Reports 80 % buffered, which should show as secondary progress.
		service.onBufferingUpdate(player, 80);
		// Advancing 30 s of looper time plays half of the 60 s track, so progress should sit near
		// max/2, within max/50.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		await(() -> seekBar.getProgress() > seekBar.getMax() / 4);
		assertEquals(seekBar.getMax() / 2, seekBar.getProgress(), seekBar.getMax() / 50);
		// Secondary progress is 8/10 of max, from the 80 % buffering update.
		assertEquals(seekBar.getMax() * 8 / 10, seekBar.getSecondaryProgress());

		pause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, pause.getVisibility());

		// A quarter of max maps to 15000 ms of the 60000 ms track, within 100 ms.
		seek(seekBar, seekBar.getMax() / 4);
		assertEquals(15000, player.getCurrentPosition(), 100);
		seek(seekBar, seekBar.getMax()); // beyond what is buffered: stops at the buffered 80 %
		assertEquals(48000, player.getCurrentPosition(), 100);

		a.findViewById(R.id.audiobar_close).performClick();
		// Idles a second of looper time so any delayed work from the close click runs before the
		// visibility check.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void notificationWhilePlayingOpensTheEntryAgain() throws Exception {
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		playEntry();
		ShadowNotificationManager nm = shadowOf(notifications);
		// Exactly one notification while playing.
		assertEquals(1, nm.size());
		Notification n = nm.getAllNotifications().get(0);
		// The notification's channel must exist, as Android 8 and later require.
		assertNotNull(notifications.getNotificationChannel(n.getChannelId()));
		assertEquals("Fishermen's stories", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The intent wrapped by the notification's PendingIntent, which should reopen the same
		// feed and entry through FeedLaunchActivity.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(FEED, tap.getStringExtra("url"));
		assertEquals(ENTRY, tap.getStringExtra("entry_url"));

		// Reopens the entry by the same path a tap on the notification takes.
		WebViewActivity again = open(tap);
		assertEquals(ENTRY, again.getIntent().getStringExtra("entry_url"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.audio_player).getVisibility()); // still playing
		again.findViewById(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing removes the notification.
		assertEquals(0, nm.size());
	}

	/** A second page of the entry, paused and left, releases the player; the first page then leaves without building it again. */
	@Test
	public void releasedPlayerIsNotBuiltAgain() throws Exception {
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
		playEntry();
		// With EMULATE, calls on a player in the wrong state act as a device's player does instead
		// of passing silently.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device's player
		ActivityController<WebViewActivity> first = page;
		// Opens a second page of the same entry and pauses there; destroying that page releases
		// the player.
		open(new Intent(app, FeedLaunchActivity.class).putExtra("url", FEED).putExtra("entry_url", ENTRY))
				.findViewById(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		page.pause().stop().destroy();
		// Kept to prove that the first page's teardown creates no new player; a new one would
		// replace `player` through the create listener.
		MediaPlayer released = player;
		first.pause().stop().destroy();
		assertSame(released, player);
	}

	@Test
	public void unplayableSourceShowsAudioError() throws Exception {
		// Setting this data source throws, so playback fails.
		ShadowMediaPlayer.addException(source, new IOException("unreachable"));
		WebViewActivity a = playEntry();
		assertEquals(a.getString(R.string.audio_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A failed start posts no notification.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void unbindableServiceShowsAudioError() throws Exception {
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, AudioService.class));
		WebViewActivity a = open(new Intent(app, FeedLaunchActivity.class).putExtra("url", FEED).putExtra("entry_url", ENTRY));
		assertEquals(a.getString(R.string.audio_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

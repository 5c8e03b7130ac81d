/*
 * Drives the video screen under Robolectric. Each test starts the activity with a clip URL and
 * checks the buffering dialog, play and pause, seeking in both directions, the controls that hide
 * on their own, and the error alert. The shadow video view never prepares by itself, so the test
 * fires its prepared and error listeners by hand. Some of the activity's work reaches the views
 * from other threads, so await alternates real sleeps with idling the main looper. Each test
 * builds its own activity through start().
 */
package com.cyvotia.app572368.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.cyvotia.app572368.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The video screen as an entry page's playvideo:// link starts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * Handed to the activity only as its url extra; the shadow video view records the URI without
	 * loading it, so no server needs to listen on this address.
	 */
	static final String CLIP = "http://127.0.0.1:18572/media/quay.mp4";

	/**
	 * setup() runs create, start and resume, so the buffering dialog and the video URI are already
	 * in place when this returns.
	 */
	ActivityController<VideoViewActivityNew> start() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivityNew.class).putExtra("url", CLIP);
		return Robolectric.buildActivity(VideoViewActivityNew.class, i).setup();
	}

	/** Runs the main looper until the condition holds; the player's tracker thread and hide timer are real threads. */
	static void await(BooleanSupplier condition, long ms) throws InterruptedException {
		// Polls every 50 ms until the deadline; the final assertTrue fails the test if the
		// condition still does not hold, e.g. after 3000 ms for the prepared case.
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void buffersStartsPausesSeeksAndHidesControls() throws Exception {
		ActivityController<VideoViewActivityNew> c = start();
		VideoViewActivityNew a = c.get();
		Dialog buffering = ShadowDialog.getLatestDialog();
		assertTrue(buffering instanceof ProgressDialog && buffering.isShowing());
		ShadowVideoView video = shadowOf(a.videoView);
		assertEquals(CLIP, video.getVideoURIString());

		// The test sets a 100000 ms duration and fires onPrepared itself; the seek arithmetic
		// below rests on this duration.
		video.setDuration(100000);
		video.getOnPreparedListener().onPrepared(null);
		await(() -> a.videoView.isPlaying(), 3000);
		assertTrue(a.ready);
		assertFalse(buffering.isShowing());

		// The play button toggles: one click pauses and the next click resumes.
		a.playButton.performClick();
		assertFalse(a.videoView.isPlaying());
		a.playButton.performClick();
		assertTrue(a.videoView.isPlaying());

		SeekBar bar = (SeekBar) a.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		Thread.sleep(700); // the drag outlasts a poll, so the tracker is parked when it ends
		// A quarter of the bar's maximum, whatever that maximum is, must map to a quarter of the
		// duration: 100000 / 4 = 25000 ms.
		bar.setProgress(bar.getMax() / 4);
		seek.onStopTrackingTouch(bar);
		assertEquals(25000, a.videoView.getCurrentPosition());
		// Seeking the view directly and then waiting for the bar to reach three quarters shows
		// that the tracker updates the bar again once the drag has ended.
		a.videoView.seekTo(75000);
		await(() -> bar.getProgress() == bar.getMax() * 3 / 4, 3000);

		// The controls are expected to hide on their own within 7 s, and a single touch down on
		// the video must show them again.
		await(() -> !a.controlsVisible, 7000);
		a.videoView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(a.controlsVisible);

		a.findViewById(R.id.btn_video_back).performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void playbackErrorShowsVideoErrorMessage() {
		VideoViewActivityNew a = start().get();
		Dialog buffering = ShadowDialog.getLatestDialog();
		// A null player and the codes 1 and 0 are passed in. The listener must return true,
		// reporting the error as handled, dismiss the buffering dialog and show the video error
		// string in an alert.
		assertTrue(shadowOf(a.videoView).getOnErrorListener().onError(null, 1, 0));
		assertFalse(buffering.isShowing());
		assertEquals(a.getString(R.string.video_error_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

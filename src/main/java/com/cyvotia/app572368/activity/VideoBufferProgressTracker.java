/*
 * Background progress thread for the video view. It mirrors the playback position on the seek
 * bar's primary progress and buffering on its secondary progress, and decides when playback
 * starts.
 */
package com.cyvotia.app572368.activity;

import android.widget.VideoView;

import com.cyvotia.app572368.media.video.VideoProgressThread;
import com.cyvotia.app572368.modules.LoggerModule;

final class VideoBufferProgressTracker extends VideoProgressThread {
	final VideoPreparedListener sink;

	VideoBufferProgressTracker (VideoPreparedListener sink, VideoView view) {
		super(view);
		this.sink = sink;
	}

	@Override
	public final void onProgress (float percent) {
		// Treats percent as a fraction of one: a max of 1000 and percent 0.25 give progress 250.
		int progress = (int)(sink.seekBar.getMax() * percent);
		sink.seekBar.setProgress(progress);
	}

	@Override
	public final void onBufferUpdate (float percent) {
		LoggerModule.getLogger().debug("Video buffer at " + percent);

		// A message is posted once ready, or while bufferPercent is positive and percent is at
		// most 10. Otherwise the update sets ready and starts playback, so only the first such
		// update does so.
		if (sink.activity.ready || (sink.activity.bufferPercent > 0 && percent <= 10)) {
			final float bufferPercent = (percent / 10) * 100; // convert from 0-10 -> 0-100;

			sink.activity.runOnUiThread(new VideoBufferMessageRunnable(this, bufferPercent));
		} else {
			sink.activity.ready = true;

			sink.activity.runOnUiThread(new VideoBufferCompleteRunnable(this));
		}

		// Here percent is read on a 0–100 scale: 40 with a max of 1000 gives 400.
		int progress = (int)(sink.seekBar.getMax() * (percent / 100));
		sink.seekBar.setSecondaryProgress(progress);
	}
}

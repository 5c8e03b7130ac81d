/*
 * Lets the user seek by dragging the seek bar. Touching it cancels the hide timer and pauses the
 * tracker; releasing it seeks, resumes the tracker and reschedules the hide.
 */
package com.cyvotia.app572368.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoViewActivityNew activity;

	VideoSeekBarListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch (SeekBar seekBar) {
		if (activity.controlsVisible) {
			// Progress over max gives a fraction that is scaled by the duration in milliseconds.
			// Progress 250 of 1000 on a 60000 ms video seeks to 15000.
			float percent = (float)seekBar.getProgress() / (float)seekBar.getMax();
			percent = percent * activity.videoView.getDuration();
			activity.videoView.seekTo((int)percent);

			if (activity.videoView.isPlaying()) {
				activity.progressTracker.unpause();
			}

			activity.scheduleHide();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar s) {
		activity.cancelHideTask();

		if (activity.controlsVisible) {
			if (activity.videoView.isPlaying()) {
				activity.progressTracker.pause();
			}
		}
	}

	@Override
	public final void onProgressChanged (SeekBar s, int progress, boolean fromtouch) {
		// ignore
	}
}

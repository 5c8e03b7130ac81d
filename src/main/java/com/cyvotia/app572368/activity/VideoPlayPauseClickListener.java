/*
 * Toggles playback from the play/pause button and swaps the button icon to match the new state.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

import com.cyvotia.app572368.R;

final class VideoPlayPauseClickListener implements View.OnClickListener {
	final VideoViewActivityNew activity;

	VideoPlayPauseClickListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (View v) {
		// ready is set by the buffer tracker, so presses made while controls are hidden or while
		// still buffering are ignored.
		if (activity.controlsVisible && activity.ready) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}

/*
 * Once the media player has prepared the video, creates the progress tracker thread and starts it.
 * The tracker reads this listener's seek bar, dialog and activity, and the activity keeps it so
 * seeks can pause and resume it.
 */
package com.cyvotia.app572368.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	VideoPreparedListener (VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.progressTracker = new VideoBufferProgressTracker(this, activity.videoView);
		activity.progressTracker.start();
	}
}

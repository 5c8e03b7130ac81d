/*
 * When playback reaches the end, rewinds the video to its start and restores the play icon. The
 * next press of the play button then starts the video again.
 */
package com.cyvotia.app572368.activity;

import android.media.MediaPlayer;

import com.cyvotia.app572368.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoViewActivityNew activity;

	VideoCompletionListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	/** resets the video view back to the beginning */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}

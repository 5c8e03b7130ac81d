/*
 * On connection to the audio client, checks the activity's audioController and stops it if it
 * reports playing. The check runs only once per connection, so audio started after that is left
 * alone.
 */
package com.cyvotia.app572368.activity;

import com.cyvotia.app572368.media.audio.PlaybackListener;

/**
 * Listens on the video screen's audio client: background audio is stopped once connected, so it
 * does not play over the video. Other events are ignored.
 */
final class VideoPlaybackListener implements PlaybackListener {
	final VideoViewActivityNew activity;

	VideoPlaybackListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnected () {
		// Checked first so stopPlayback is called only when something is playing, and an idle
		// controller is not touched.
		if (activity.audioController.isPlaying()) {
			activity.audioController.stopPlayback();
		}
	}

	@Override
	public final void onStarted () {
		// ignore
	}

	@Override
	public final void onProgress (float percent) {
		// ignore
	}

	@Override
	public final void onError (String error) {
		// ignore
	}

	@Override
	public final void onPaused () {
		// ignore
	}

	@Override
	public final void onBuffering (float percent) {
		// ignore
	}

	@Override
	public final void onPrepared () {
		// ignore
	}

	@Override
	public final void onResumed () {
		// ignore
	}

	@Override
	public final void onCompleted () {
		// ignore
	}
}

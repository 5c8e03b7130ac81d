/*
 * Stops the audio player when the audio bar's stop button is pressed, but only while the activity
 * marks audio as playing.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class WebViewAudioBarStopClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewAudioBarStopClickListener (WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (View v) {
		if (activity.audioPlaying) {
			activity.audioPlayer.stopPlayback();
		}
	}
}

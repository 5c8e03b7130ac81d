/*
 * Click listener for the audio bar's close control, which asks the WebViewActivity to hide the
 * bar, gated on the activity's audioPlaying flag.
 */
package com.cyvotia.app572368.activity;

import android.view.View;

final class WebViewAudioBarCloseClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewAudioBarCloseClickListener (WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick (View v) {
		// The audio bar is hidden only while audio is marked playing.
		if (activity.audioPlaying) {
			activity.hideAudioBar();
		}
	}
}

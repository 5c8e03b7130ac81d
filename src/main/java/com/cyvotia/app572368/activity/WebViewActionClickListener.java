package com.cyvotia.app572368.activity;

import android.view.View;

final class WebViewActionClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewActionClickListener (WebViewActivity activity) {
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

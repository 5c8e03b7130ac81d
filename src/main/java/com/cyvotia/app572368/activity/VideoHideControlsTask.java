/*
 * Timer task that, each time its Timer fires it, hands a new VideoHideControlsRunnable to the
 * activity so the video controls get hidden.
 */
package com.cyvotia.app572368.activity;

import java.util.TimerTask;

final class VideoHideControlsTask extends TimerTask {
	final VideoViewActivityNew activity;

	VideoHideControlsTask (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so the update is posted to the UI thread.
		activity.runOnUiThread(new VideoHideControlsRunnable(this));
	}
}

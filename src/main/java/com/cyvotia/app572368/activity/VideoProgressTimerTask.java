package com.cyvotia.app572368.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;

	VideoProgressTimerTask (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Timer threads must not touch views, so the update is posted to the UI thread.
		activity.runOnUiThread(new VideoProgressRunnable(this));
	}
}

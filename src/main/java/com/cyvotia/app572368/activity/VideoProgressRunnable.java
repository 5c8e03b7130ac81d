package com.cyvotia.app572368.activity;

final class VideoProgressRunnable implements Runnable {
	final VideoProgressTimerTask progressTask;

	VideoProgressRunnable (VideoProgressTimerTask progressTask) {
		this.progressTask = progressTask;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted by the timer task.
		progressTask.activity.hideControls();
	}
}

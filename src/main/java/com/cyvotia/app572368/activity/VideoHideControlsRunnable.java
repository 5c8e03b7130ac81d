/*
 * Calls hideControls on the activity held by its VideoHideControlsTask, and reaches that activity
 * only through the task.
 */
package com.cyvotia.app572368.activity;

final class VideoHideControlsRunnable implements Runnable {
	final VideoHideControlsTask hideTask;

	VideoHideControlsRunnable (VideoHideControlsTask hideTask) {
		this.hideTask = hideTask;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted by the timer task.
		hideTask.activity.hideControls();
	}
}

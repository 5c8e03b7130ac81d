/*
 * Runs on the UI thread once buffering is judged sufficient. It closes the buffering dialog,
 * starts playback, shows the controls, schedules them to hide and switches the button to its pause
 * icon.
 */
package com.cyvotia.app572368.activity;

import com.cyvotia.app572368.R;

final class VideoBufferCompleteRunnable implements Runnable {
	final VideoBufferProgressTracker bufferTask;

	VideoBufferCompleteRunnable (VideoBufferProgressTracker bufferTask) {
		this.bufferTask = bufferTask;
	}

	@Override
	public final void run() {
		bufferTask.sink.dialog.dismiss();
		bufferTask.sink.activity.videoView.start();
		bufferTask.sink.activity.showControls();
		bufferTask.sink.activity.scheduleHide();
		bufferTask.sink.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}

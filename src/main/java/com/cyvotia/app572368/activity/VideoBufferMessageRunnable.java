/*
 * Writes the buffering percentage, formatted by the activity's formatter, into the dialog's
 * message. It is posted to the UI thread, where dialogs must be updated.
 */
package com.cyvotia.app572368.activity;

final class VideoBufferMessageRunnable implements Runnable {
	final VideoBufferProgressTracker bufferTask;
	final float percent;

	VideoBufferMessageRunnable (VideoBufferProgressTracker bufferTask, float percent) {
		this.bufferTask = bufferTask;
		this.percent = percent;
	}

	@Override
	public final void run () {
		bufferTask.sink.dialog.setMessage("Buffering... " + bufferTask.sink.activity.percentFormat.format(percent) + "%");
	}
}

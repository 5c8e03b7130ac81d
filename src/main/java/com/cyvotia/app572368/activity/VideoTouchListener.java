/*
 * Shows the video controls and restarts their hide timer on each press. Returning false lets the
 * same touch still reach the view and other listeners.
 */
package com.cyvotia.app572368.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	final VideoViewActivityNew activity;

	VideoTouchListener (VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch (View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}

		return false;
	}
}

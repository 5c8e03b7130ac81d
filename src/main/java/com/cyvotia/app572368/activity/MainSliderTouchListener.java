/*
 * Turns a press that lands inside a given rectangle into a refresh of the main activity. Every
 * other touch is left for the view to handle.
 */
package com.cyvotia.app572368.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app572368.modules.LoggerModule;

final class MainSliderTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	final Rect rect;

	MainSliderTouchListener(MainActivity activity, Rect rect) {
		this.activity = activity;
		this.rect = rect;
	}

	@Override
	public final boolean onTouch (View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Checking isDebugEnabled first avoids building the message string when debug logging
			// is off.
			if (LoggerModule.getLogger().isDebugEnabled()) {
				LoggerModule.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
			}

			// Raw coordinates are screen-absolute, so the rectangle must hold screen coordinates
			// too. Returning true consumes the press so the view does not also act on it.
			if (rect.contains((int)event.getRawX(), (int)event.getRawY())) {
				if (LoggerModule.getLogger().isDebugEnabled()) {
					LoggerModule.getLogger().debug("Refresh touched");
				}

				activity.refresh();

				return true;
			}
		}

		return false;
	}
}

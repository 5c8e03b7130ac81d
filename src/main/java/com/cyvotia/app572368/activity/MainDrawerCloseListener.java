/*
 * Whenever the sliding drawer finishes closing, recomputes the enlarged touch area of a custom
 * image view by passing the view and target rectangle to MainActivity.expandHitRect.
 */
package com.cyvotia.app572368.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app572368.ui.CustomImageView;

final class MainDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final MainActivity activity;
	final CustomImageView view;
	final Rect target;

	MainDrawerCloseListener (MainActivity activity, CustomImageView view, Rect target) {
		this.activity = activity;
		this.view = view;
		this.target = target;
	}

	@Override
	public final void onDrawerClosed() {
		MainActivity.expandHitRect(view, target);
	}
}

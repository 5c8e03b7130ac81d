/*
 * On each layout pass of the custom image view, recomputes that view's enlarged touch area through
 * MainActivity.expandHitRect with the stored target rectangle.
 */
package com.cyvotia.app572368.activity;

import android.graphics.Rect;

import com.cyvotia.app572368.ui.CustomImageView;

final class MainImageLayoutListener implements CustomImageView.OnLayoutListener {
	final MainActivity activity;
	final CustomImageView view;
	final Rect target;

	MainImageLayoutListener (MainActivity activity, CustomImageView view, Rect target) {
		this.activity = activity;
		this.view = view;
		this.target = target;
	}

	@Override
	public final void onLayout (Rect layoutRect) {
		MainActivity.expandHitRect(view, target);
	}
}

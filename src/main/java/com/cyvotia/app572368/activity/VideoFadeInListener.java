/*
 * Makes a view visible as soon as its fade-in animation starts, so the fade is seen rather than
 * running on a hidden view. Repeats and the animation's end need no action.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoFadeInListener implements Animation.AnimationListener {
	final VideoViewActivityNew activity;
	final View view;

	VideoFadeInListener (VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart (Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat (Animation aninmation) {
		// ignore
	}

	@Override
	public final void onAnimationEnd (Animation animation) {
		// ignore
	}
}

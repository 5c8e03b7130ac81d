/*
 * Animation listener that takes one view out of the layout once its fade-out animation ends, so
 * the faded view no longer takes space or gets touches. Start and repeat events change nothing.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.view.animation.Animation;

final class VideoFadeOutListener implements Animation.AnimationListener {
	final VideoViewActivityNew activity;
	final View view;

	VideoFadeOutListener (VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart (Animation animation) {
		// ignore
	}

	@Override
	public final void onAnimationRepeat (Animation aninmation) {
		// ignore
	}

	@Override
	public final void onAnimationEnd (Animation animation) {
		// The view is gone once faded out; VideoFadeInListener shows it again.
		view.setVisibility(View.GONE);
	}
}

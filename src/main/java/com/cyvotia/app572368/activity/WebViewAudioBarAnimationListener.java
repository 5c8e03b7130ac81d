/*
 * Animation listener bound to one view: when the animation finishes, it sets the view GONE so the
 * bar stops taking layout space. Start and repeat events do nothing.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the audio bar once it has slid up out of view.
 */
final class WebViewAudioBarAnimationListener implements Animation.AnimationListener {
	final WebViewActivity activity;
	final View view;

	WebViewAudioBarAnimationListener (WebViewActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart (Animation animation) {
	}

	@Override
	public final void onAnimationRepeat (Animation animation) {
	}

	@Override
	public final void onAnimationEnd (Animation animation) {
		view.setVisibility(View.GONE);
	}
}

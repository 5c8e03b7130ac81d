/*
 * Handles the outcome of an asynchronous request for the feed launch screen. A result starts the
 * stored intent and closes the launching activity, an error goes to the error reporter, and
 * messages and progress are ignored.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;

final class FeedLaunchFinishCallback implements ResultCallback {
	final FeedLaunchActivity activity;
	final Intent intent;

	FeedLaunchFinishCallback (FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onMessage (String msg) {
		// ignore
	}

	@Override
	public final void onError (Exception e, Integer requestId) {
		ErrorReporter.report(e);
	}

	@Override
	public final void onProgress (Object obj, Integer requestId) {
		// ignore
	}

	@Override
	public final void onResult (Object obj, Integer requestId) {
		activity.startActivity(intent);
		activity.finish();
		// Zero for both animation resources turns off the transition animation. The call has to
		// follow startActivity or finish to take effect.
		activity.overridePendingTransition(0, 0);
	}
}

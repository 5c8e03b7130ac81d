/*
 * Hands the end of the splash feed load to the SplashActivity's handler as message 10001, unless
 * the timer thread got there first. Progress and text messages do nothing, and errors go only to
 * ErrorReporter.
 */
package com.cyvotia.app572368.activity;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;

/**
 * Callback for the splash feed load. When the load takes longer than the timeout, the timer thread
 * clears the feed cache, sets the handled flag and proceeds itself; a result arriving afterwards is
 * then ignored here.
 */
final class SplashFeedLoadCallback implements ResultCallback {
	final SplashActivity activity;
	/**
	 * Starts false and is never cleared here, so once set, every later result is dropped.
	 */
	boolean handled = false;

	SplashFeedLoadCallback(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, Integer requestId) {
		// After a timeout the timer thread has set this flag, so a late result is dropped and the
		// splash does not proceed twice.
		if (!handled) {
			// This is the only message the callback ever sends, and only the handler's reaction to
			// it moves the splash on.
			activity.getHandler().sendEmptyMessage(10001);
		}
	}

	@Override
	public final void onProgress(Object progress, Integer requestId) {
	}
	
	@Override
	public final void onMessage(String msg) {
	}
	
	@Override
	public final void onError(Exception e, Integer requestId) {
		// Errors are only reported; proceeding is left to the timer thread.
		ErrorReporter.report(e);
	}

}

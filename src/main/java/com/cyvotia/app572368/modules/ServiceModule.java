package com.cyvotia.app572368.modules;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Implement common lifecycle operations: start and stop.
 * Start and stop are effectively idempotent.  There is
 * an internal state value that remembers whether the
 * module has started successfully or not.  stop() only
 * takes effect once after start has completed successfully. 
 *
 */
public abstract class ServiceModule implements ModuleLifecycle {

	/**
	 * Not volatile, and start and stop are not synchronized at this level.
	 */
	boolean started = false;
	
	@Override
	public final void onCreate(Context context) throws IOException, ClassNotFoundException, 
			IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// If initialize returns false or throws, started stays false and the next start tries
			// again.
			started = initialize(context);
		}
	}
	
	@Override
	public final void onDestroy(Context context) throws IOException {
		if (started) {
			// Cleared before release, so the module counts as stopped even if release throws. A
			// second stop then does nothing.
			started = false;
			release(context);
		}
	}
	
	@Override
	public void onResume(Context context) throws IOException {
	}
	
	@Override
	public void onPause(Context context) {
	}
	
	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}
	
	protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, 
			IllegalAccessException, InstantiationException, JSONException;
	
	protected void release(Context context) throws IOException {
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
}

/*
 * Service module that holds the application's Resources between initialize and release. initialize
 * always reports success.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps the application's resources and display metrics for code that has no context at hand.
 */
public final class ResourcesModule extends ServiceModule {
	private Resources resources;

	@Override
	protected final boolean initialize(Context context) {
		// Taken from the application context, so no activity context is held.
		resources = context.getApplicationContext().getResources();
		return true;
	}

	@Override
	protected final void release(Context context) {
		resources = null;
	}

	public final Resources getResources() {
		return resources;
	}

	public final DisplayMetrics getDisplayMetrics() {
		// Returns null before initialize or after release, instead of throwing.
		return resources == null ? null : resources.getDisplayMetrics();
	}
}

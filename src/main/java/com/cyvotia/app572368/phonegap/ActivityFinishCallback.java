package com.cyvotia.app572368.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.section.SectionClickListener;

/**
 * Picking a section closes the current activity and reports the chosen section's position as its
 * result code.
 */
public final class ActivityFinishCallback extends SectionClickListener {

	public ActivityFinishCallback(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(ConfigModule section, int position) {
		activity.setResult(position);
		activity.finish();
       	// Suppresses the exit animation of the finishing activity.
       	activity.overridePendingTransition(0, 0);
	}

}

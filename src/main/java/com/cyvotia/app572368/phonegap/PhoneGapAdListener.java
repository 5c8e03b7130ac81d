/*
 * Adds the tab activity's ad view to the ad container and shows the container once the ad loads; a
 * failed load is only logged with its code and message.
 */
package com.cyvotia.app572368.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.modules.LoggerModule;

/**
 * Shows the ad container once the ad has been loaded.
 */
final class PhoneGapAdListener implements AdListener {
	final PhoneGapTabActivity activity;
	final LinearLayout adContainer;
	
	PhoneGapAdListener(final PhoneGapTabActivity activity, final LinearLayout adContainer) {
		this.activity = activity;
		this.adContainer = adContainer;
	}
	
	@Override
	public final void onLoaded() {
		// Reads activity.adView when the callback runs; the tab activity assigns it before it
		// calls showAd.
		adContainer.addView(activity.adView);
		adContainer.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onError(int errorCode, String msg) {
		LoggerModule.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + msg + "]");
	}

}

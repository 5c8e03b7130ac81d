/*
 * Reacts to an ad request on the web view screen. A failure is only logged with its status and
 * message, while a successful load adds the activity's ad view to the given layout and makes that
 * layout visible.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.modules.LoggerModule;

final class WebViewAdLoadListener implements AdListener {
	final WebViewActivity activity;
	final LinearLayout layout;

	WebViewAdLoadListener (WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onError(int status, String message) {
		LoggerModule.getLogger().warn("Failed to retrieve ad.  Code [" + status + "], Msg [" + message + "]");
	}

	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);            
	}
}

/*
 * Reacts to an ad request for the main screen. A failure is only logged with its status and
 * message. On success, the activity's ad view is added to the given layout, the layout is shown,
 * and the content flipper's bottom margin grows to leave room.
 */
package com.cyvotia.app572368.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.modules.LoggerModule;

final class MainAdLoadListener implements AdListener {
	final MainActivity activity;
	final LinearLayout layout;

	MainAdLoadListener(MainActivity activity, LinearLayout layout) {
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
        ViewGroup flipper = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
        // The cast requires the flipper's parent to be a FrameLayout. The margin grows by
        // sliderHeightPx on top of whatever it already was.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)flipper.getLayoutParams();
        params.bottomMargin += activity.sliderHeightPx;
        flipper.setLayoutParams(params);
	}
}

/*
 * Creates the view an ad lives in, then loads an ad into that view.
 */
package com.cyvotia.app572368.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
	View createView(Activity activity, View existingView);

	void loadAd(View view, AdListener listener);
}

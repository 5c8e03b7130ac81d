// Stand-in for the Millennial Media ad library, used here because that library is not served by any registry.
// A plain view that keeps the ad parameters it is given; it fetches and shows no ad.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	public final String apid;
	public final String adType;
	public final int refreshInterval;
	public final Hashtable params;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable params) {
		super(activity);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.params = params;
	}

	/**
	 * Empty, while the library's callForAd requests an ad at once.
	 */
	public void callForAd() {
	}
}

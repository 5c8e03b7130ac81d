/*
 * Shows a bundled HTML asset page in a JavaScript-enabled WebView. The shared ad client reports
 * the load result when a listener is given.
 */
package com.cyvotia.app572368.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.ads.AdProvider;

import java.security.InvalidParameterException;

public final class CustomTagAdProvider implements AdProvider {

	/* (non-Javadoc)
	 * @see com.cyvotia.app572368.ads.AdProvider#createView(android.app.Activity, android.view.View)
	 */
	@Override
	public View createView(Activity activity, View existingView) {
		// existingView is ignored: each call returns a new WebView, and a null activity throws.
		if(activity == null){
			throw new InvalidParameterException();
		}

		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);

		return webView;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app572368.ads.AdProvider#loadAd(android.view.View, com.cyvotia.app572368.ads.AdListener)
	 */
	@Override
	public void loadAd(View view, AdListener listener) {
		WebView webView = (WebView)view;

		// A null view throws the same exception type as a null activity; a view that is not a
		// WebView already fails the cast above.
		if(webView == null){
			throw new InvalidParameterException();
		}

		if(listener != null){
    		webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
    	}

		webView.loadUrl("file:///android_asset/custom_ad_tag.html");
	}

}

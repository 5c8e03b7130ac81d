/*
 * Reports the ad outcome to its listener once, and hands every link the WebView would follow to a
 * view intent instead.
 */
package com.cyvotia.app572368.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app572368.ads.AdListener;

public final class AdWebViewClient extends WebViewClient {
	/**
	 * Guards the listener so only the first of onPageFinished or onReceivedError is reported. For
	 * example, an error followed by a finished page yields only onError.
	 */
	boolean notified = false;
	private final AdListener listener;

	private final Context context;

	public AdWebViewClient(AdListener listener, Context context){
		this.listener = listener;
		this.context = context;
	}

	/*
     * This method makes it so that when the user clicks on an ad, the way we
     * handle is that we call startActivity on an ACTION_VIEW Intent
     * 
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
    	if(!notified){
    		notified = true;
    		listener.onLoaded();
    	}
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    	if(!notified){
    		notified = true;
    		listener.onError(errorCode, description);
    	}
    }

}

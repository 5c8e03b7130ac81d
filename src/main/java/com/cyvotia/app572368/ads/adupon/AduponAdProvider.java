/*
 * Shows ads in a JavaScript-enabled WebView. It builds a slash-separated request URL from config
 * properties, device identifiers, a random number, app details and, when known, the last location.
 * The display type picks how the URL is used: script mode wraps it in a minimal HTML page, and
 * other values load it directly. An AdWebViewClient, attached only when a listener is given,
 * reports the first load or error.
 */
package com.cyvotia.app572368.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.ads.AdProvider;
import com.cyvotia.app572368.ads.custom.AdWebViewClient;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.modules.LocationModule;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StringUtils;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

public final class AduponAdProvider implements AdProvider {
	private final AduponConstants constants = new AduponConstants();
	/**
	 * Last URL built by loadAd; every call overwrites it.
	 */
	String adUrl = null;

	/* (non-Javadoc)
	 * @see com.cyvotia.app572368.ads.AdProvider#createView(android.app.Activity, android.view.View)
	 */
	@Override
	public View createView(Activity activity, View existingView){
		// existingView is never reused: every call builds a new WebView, and a null activity is
		// rejected before that.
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
		// The view must be a WebView, such as one from createView; any other view type fails this
		// cast.
		WebView webView = (WebView)view;
		Context context = webView.getContext();
		AppProperties configStore = ManagerRegistry.getInstance().getConfigManager().getConfigStore();
		AppConfig appConfig = ManagerRegistry.getInstance().getConfigManager().getConfig();

		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append(configStore.getPropertyOrDefault("ads.adupon.url", "http://adproxy.mobi/mproxy/"));

		final String adUponDisplayType = appConfig.getAdUponDisplayType();

		// Null, empty, or "JS" in any case selects the script path segment j/; every other value
		// selects f/. The same rule picks the load method below.
		if(StringUtils.isNullOrEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")){
			requestUrl.append("j/");
		}
		else{
			requestUrl.append("f/");
		}

		// Resulting shape:
		// <base>j/<network>/<site>/0/w.320/h.50/d.<id>/mmn.<device>/rn.<random>/aid.<appId>/app.<name>[/lt.<lat>/lg.<lng>]/,
		// where every segment after the size is a dot-prefixed tag.
		requestUrl.append(configStore.getProperty("ads.adupon.network.id"));
		requestUrl.append("/");
		requestUrl.append(configStore.getProperty("ads.adupon.site.id"));
		requestUrl.append("/0/");

		requestUrl.append("w.320/h.50/");

		requestUrl.append("d.");
		requestUrl.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		requestUrl.append("/");

		requestUrl.append("mmn.");
		requestUrl.append(Build.DEVICE);
		requestUrl.append("/");

		requestUrl.append("rn.");
		// A fresh Math.random value per request makes consecutive request URLs differ.
		requestUrl.append(String.valueOf(Math.random()));

		final int appid = appConfig.getAppId();
		requestUrl.append("/");
		requestUrl.append("aid.");
		requestUrl.append(String.valueOf(appid));

		String app_name = URLEncoder.encode(appConfig.getDisplayName());
		requestUrl.append("/");
		requestUrl.append("app.");
		requestUrl.append(app_name);

		LocationModule locationManager = ManagerRegistry.getInstance().getLocationManager();
		// Location segments are added only when the module exists and has a last fix; otherwise
		// the URL ends after the app name.
		if(locationManager != null){
			Location lastLocation = locationManager.getLastLocation();
			if(lastLocation != null){
				requestUrl.append("/");

				requestUrl.append("lt.");
				requestUrl.append(lastLocation.getLatitude());
				requestUrl.append("/");

				requestUrl.append("lg.");
				requestUrl.append(lastLocation.getLongitude());
			}
		}

		this.adUrl = requestUrl.append("/").toString();

		if(webView != null && this.adUrl != null){
			if(LoggerModule.getLogger().isDebugEnabled()){
				LoggerModule.getLogger().debug("Loading adupon url [" + this.adUrl + "]");
			}

	    	// Without a listener no client is set, so no load or error callback fires.
	    	if(listener != null){
	    		webView.setWebViewClient(new AdWebViewClient(listener, webView.getContext()));
	    	}

	    	String displayType = ManagerRegistry.getInstance()
	    		.getConfigManager()
	    		.getConfig()
	    		.getAdUponDisplayType();

	    	// In script mode the ad URL becomes the src of a script tag in a centered, margin-free
	    	// page loaded from a string with an empty base URL. Otherwise the WebView navigates to
	    	// the ad URL itself.
	    	if(StringUtils.isNullOrEmpty(displayType) || displayType.equalsIgnoreCase("JS")){
	    		StringBuilder html = new StringBuilder();
	    		html.append("<html>");
	    		html.append("<body style=\"margin:0px;padding:0px\">");
	    		html.append("<div align=\"center\" style=\"margin:0px;padding:0px\">");
	    		html.append("<script src=\"").append(this.adUrl).append("\"></script>");
	    		html.append("</div>");
	    		html.append("</body>");
	    		html.append("</html>");

	    		webView.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", null);
	    	}
	    	else{
	    		webView.loadUrl(this.adUrl);
	    	}
		}
	}
}

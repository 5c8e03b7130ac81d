/*
 * Chooses an ad provider by the ad type string in the app config and uses it to build and load ad
 * views. initialize fills a key-to-provider map and works out one enabled flag from the system
 * config, the ad type and network availability. showAd and createAdView look the provider up again
 * from the current config on each call and do not check that flag. Callers such as the tab screen
 * check isAdsEnabled before they call createAdView and then showAd.
 */
package com.cyvotia.app572368.modules;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.ads.AdProvider;
import com.cyvotia.app572368.ads.adupon.AduponAdProvider;
import com.cyvotia.app572368.ads.custom.CustomTagAdProvider;
import com.cyvotia.app572368.ads.image.ImageAdProvider;
import com.cyvotia.app572368.ads.millennial.MillennialAdProvider;
import com.cyvotia.app572368.util.ConnectivityUtils;
import com.cyvotia.app572368.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends ServiceModule {

	/**
	 * Keys are the ad type strings found in the config; a type with no entry makes getAdFactory
	 * return null.
	 */
	private final Map adFactories = new TreeMap();
	private boolean adsEnabled = true;
	
	@Override
	protected final synchronized boolean initialize(Context context) {
		adFactories.put("debug", new ImageAdProvider());
		adFactories.put("millennial", new MillennialAdProvider());
		adFactories.put("adupon", new AduponAdProvider());
		adFactories.put("custom", new CustomTagAdProvider());
		
		boolean enabledInSystem = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getBoolean("ads.enabled");
		boolean hasAdType = (StringUtils.isNullOrEmpty(ManagerRegistry.getInstance().getConfigManager().getConfig().getAdType()) ? false : true);
		boolean onNetwork = ConnectivityUtils.isNetworkAvailable(context);
		
		// All three must hold: for example, ads.enabled true and a non-empty ad type but no
		// network gives false. The method still returns true, so the module counts as started
		// either way.
		adsEnabled = enabledInSystem && hasAdType && onNetwork;
		
		if (!adsEnabled) {
			if (LoggerModule.getLogger().isDebugEnabled()) {
				if (!enabledInSystem) {
					LoggerModule.getLogger().debug("Ads disabled in system level config");
				}
				
				if (!hasAdType) {
					LoggerModule.getLogger().debug("Ads disabled due to empty ad type");
				}
				
				if (!onNetwork) {
					LoggerModule.getLogger().debug("Ads disabled due to network connection loss");
				}
			}
		}
		
		return true;
	}
	
	private final AdProvider getAdFactory(String adType) {
		return (AdProvider) adFactories.get(adType);
	}

	public final void showAd(View adView, AdListener adListener) {
		String adTypeKey = ManagerRegistry.getInstance().getConfigManager().getConfig().getAdType();
		AdProvider adFactory = getAdFactory(adTypeKey);
		if (adFactory != null) {
			adFactory.loadAd(adView, adListener);
		} else {
			// An unknown ad type only logs a warning, so the listener gets no callback at all.
			LoggerModule.getLogger().warn("No ad factory found for ad type [" + adTypeKey + "]");
		}
	}

	public final View createAdView(Activity activity, View section) {
		View adView;
		String adTypeKey = ManagerRegistry.getInstance().getConfigManager().getConfig().getAdType();
		final AdProvider adFactory = getAdFactory(adTypeKey);
		if (adFactory != null) {
			adView = adFactory.createView(activity, section);
		} else {
			// With no provider for the ad type, the caller gets an empty placeholder View instead
			// of an ad view.
			adView = new View(activity);
		}
		return adView;
	}
	
	public final boolean isAdsEnabled() {
		return adsEnabled;
	}

}

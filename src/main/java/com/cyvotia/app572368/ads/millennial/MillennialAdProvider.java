/*
 * Builds a banner ad view from the MMAdView library using settings from the config store: ad type,
 * raw height, the app's ad tag, and the screen width. loadAd asks that view for an ad and then
 * tells the listener it has loaded.
 */
package com.cyvotia.app572368.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.ads.AdProvider;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.util.DensityUtils;
import com.cyvotia.app572368.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider
implements AdProvider
{

    public MillennialAdProvider()
    {
    }

    public final View createView(Activity activity, View view)
    {
        MillennialAdConfig millennialadconfig = new MillennialAdConfig();
        AppProperties appproperties = ManagerRegistry.getInstance().getConfigManager().getConfigStore();
        // Defaults to "MMBannerAdBottom" for the type and 53 for the raw height when those
        // properties are not set.
        String adType = appproperties.getProperty("ads.millennial.type", "MMBannerAdBottom");
        int adHeight = appproperties.getInt("ads.raw.height", 53);
        // The ad tag comes from the app config, not from the config store properties.
        millennialadconfig.setAdTag(ManagerRegistry.getInstance().getConfigManager().getConfig().getAdTag());
        millennialadconfig.setAdType(adType);
        millennialadconfig.enable();
        Hashtable params = new Hashtable();
        // Width is the screen width, already in pixels; the raw height passes through
        // DensityUtils.dpToPx. Both go into the params table as strings.
        params.put("width", String.valueOf(ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics().widthPixels));
        params.put("height", String.valueOf(DensityUtils.dpToPx(adHeight)));
        millennialadconfig.setParams(params);
        // Values go into the constructor from the config object, including a refresh interval that
        // is always -1.
        MMAdView mmadview = new MMAdView(activity, millennialadconfig.getAdTag(), millennialadconfig.getAdType(), millennialadconfig.getRefreshInterval(), millennialadconfig.getParams());
        // Takes an id computed by ViewUtils from the passed view.
        mmadview.setId(ViewUtils.nextChildId(view));
        return mmadview;
    }

    public final void loadAd(View view, AdListener adlistener)
    {
        ((MMAdView)view).callForAd();
        // The listener, when given, is told the ad has loaded as soon as callForAd returns.
        if(adlistener != null)
            adlistener.onLoaded();
    }
}

/*
 * Holds the ad tag, ad type, refresh interval and parameter table that MillennialAdProvider reads
 * back when it builds an MMAdView.
 */
package com.cyvotia.app572368.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdConfig
{

    public MillennialAdConfig()
    {
        // There is no setter for the interval, so getRefreshInterval returns -1 for every
        // instance.
        refreshInterval = -1;
        enabled = false;
    }

    public final String getAdTag()
    {
        return adTag;
    }

    public final void setAdTag(String adTag)
    {
        this.adTag = adTag;
    }

    public final String getAdType()
    {
        return adType;
    }

    public final void setAdType(String adType)
    {
        this.adType = adType;
    }

    public final int getRefreshInterval()
    {
        return refreshInterval;
    }

    public final Hashtable getParams()
    {
        return params;
    }

    /**
     * Stores the table reference as given, so later changes made by the caller show through
     * getParams.
     */
    public final void setParams(Hashtable params)
    {
        this.params = params;
    }

    public final void enable()
    {
        enabled = true;
    }

    private String adTag;
    private String adType;
    private int refreshInterval;
    private boolean enabled;
    private Hashtable params;
}

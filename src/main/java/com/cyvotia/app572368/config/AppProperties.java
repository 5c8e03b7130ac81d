/*
 * A process-wide singleton over the properties in the app.conf asset. load reads the file once,
 * and later calls return at once. Before a successful load every lookup sees an empty set and
 * falls back to its default. The typed getters handle a missing key differently: getFloat gives 0,
 * getBoolean gives true, and getInt and getLong give the caller's default.
 */
package com.cyvotia.app572368.config;

import android.content.Context;

import com.cyvotia.app572368.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties
{
    private static final AppProperties instance = new AppProperties();

    private final Properties properties = new Properties();
    private boolean          loaded     = false;

    public static final AppProperties getInstance()
    {
        return instance;
    }
    
    public final String getProperty(String key, String defaultValue)
    {
        String value = properties.getProperty(key);

        // A value that is only whitespace counts as missing here. The one-argument getProperty
        // returns it unchanged.
        return StringUtils.isBlank(value) ? defaultValue : value;
    }

    public final String getProperty(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * Gives the same result as the two-argument getProperty.
     */
    public final String getPropertyOrDefault(String key, String defaultValue)
    {
        String value = getProperty(key);
        
        return StringUtils.isBlank(value) ? defaultValue : value;
    }
    
    public final float getFloat(String propertyName)
    {
        String value = getProperty(propertyName);
        
        // A present but non-numeric value throws NumberFormatException.
        return value == null ? 
            0.00F : Float.parseFloat(value);
    }
    
    public final int getInt(String propertyName, int defaultValue)
    {
        String value = getProperty(propertyName);
        
        // Only a missing key gets the default. An empty or non-numeric value throws
        // NumberFormatException, unlike the blank check above.
        return value != null ? 
            Integer.parseInt(value) : defaultValue;
    }

    public final long getLong(String propertyName, long defaultValue)
    {
        String value = getProperty(propertyName);
        
        return value != null ? 
            Long.parseLong(value) : defaultValue;
    }
    
    public final boolean getBoolean(String propertyName)
    {
        String value = getProperty(propertyName);
        
        // A missing key gives true. Any value other than "true", in any case, gives false.
        return value == null ? 
            true : Boolean.parseBoolean(value);
    }
    
    public final synchronized void load(Context context) throws IOException
    {
        // loaded is only set after a successful read, so a load that threw can be tried again.
        if (loaded)
            return;
        
        InputStream is = null;

        try
        {
            is = context.getAssets().open("app.conf");
            properties.load(is);
        }
        finally
        {
            if (is != null)
                is.close();
        }

        loaded = true;
    }
}

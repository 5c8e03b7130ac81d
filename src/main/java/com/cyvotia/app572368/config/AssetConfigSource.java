/*
 * A ConfigLoader source that reads the config JSON from a named app asset. It closes the stream
 * when loading ends and takes no action on the parsed JSON.
 */
package com.cyvotia.app572368.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader
{
    private String assetName;
    
    public AssetConfigSource(String assetName)
    {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException
    {
        return context.getAssets().open(assetName);
    }

    @Override
    public void closeStream(Context context, InputStream is, JSONObject json) throws IOException
    {
        if (is != null)
            is.close();
    }

    /**
     * Subclasses reuse the asset name, for example to name a cache file.
     */
    protected final String getAssetName()
    {
        return assetName;
    }

}

/*
 * onStart must run before openStream. It builds the cache file path from the app's files directory
 * and the asset name, and the remote URL from the root URL, the config.url.root property and the
 * build id. setDownloader must be called before a remote fetch is tried. If the downloader is
 * missing or the fetch throws, the exception is reported and the bundled asset is used.
 * closeStream writes the parsed JSON back to the cache file.
 */
package com.cyvotia.app572368.config;

import android.content.Context;

import com.cyvotia.app572368.cache.ErrorMessages;
import com.cyvotia.app572368.k.DownloadResult;
import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Prefers a fresh cache file, then the remote config, then the bundled asset. Every parsed config
 * that was not read from the cache file is written to it.
 */
public final class FileConfigSource extends AssetConfigSource
{
	/**
	 * Any value of zero or below turns off cache reads. closeStream still writes the file.
	 */
	private long       maxAgeMinutes = -1;
	
	private String     rootUrl;
	private String     buildId;
	private String     cacheFilePath;
	private String     remoteUrl;
	private Downloader downloader;

	public FileConfigSource(String assetName, String rootUrl, String buildId)
	{
		super(assetName);
		
		this.rootUrl = rootUrl;
		this.buildId = buildId;
	}
	
	@Override
	public final void onStart(Context context)
	{
		super.onStart(context);
		
		cacheFilePath
		    = context.getFilesDir()
		        + System.getProperty("file.separator")
		        + getAssetName();
		
		remoteUrl
		    = rootUrl
		        + AppProperties.getInstance().getProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")
		        + buildId;
	}
	
	@Override
	public final InputStream openStream(Context context) throws IOException
	{
		InputStream is = null;
		
		try
		{
		    LoggerModule.getLogger().debug("Checking local file path for config: " + cacheFilePath);
		    
			File f = new File(cacheFilePath);
			
			// The age is compared in milliseconds. For example, 30 minutes gives 1,800,000 ms, so
			// a file modified 10 minutes ago is used.
			if(f.exists() && maxAgeMinutes > 0 && System.currentTimeMillis() - f.lastModified() < maxAgeMinutes * 60 * 1000)
			{
			    LoggerModule.getLogger().debug("Using local file path for config: " + cacheFilePath);
				is = new FileInputStream(f);
			}
			else
			{
			    LoggerModule.getLogger().debug("Checking remote file path for config: " + remoteUrl);
				DownloadResult result       = downloader.fetch(remoteUrl, null);
				// Only a status whose bits under this mask equal 16777216 is taken as the remote
				// stream. Every other status falls back to the asset.
				int            errorCategory = result.status & 0x11000000;
				
				if(errorCategory == 16777216)
				{
				    LoggerModule.getLogger().debug("Using remote file path for config: " + remoteUrl);
					is = result.stream;
				}
				else
				{
				    LoggerModule.getLogger().error(
                        "Live config download failed with result ["
                            + ErrorMessages.describe(result.status)
                            + "], reverting to default"
                    );
				    
					// revert to default
					is = super.openStream(context);
				}
			
			}
		}
		catch(Exception e)
		{
		    ErrorReporter.report(e);
		    
			// revert to default
			is = super.openStream(context);
		}
		
		return is;
	}
	
	@Override
	public final void closeStream(Context context, InputStream is, JSONObject json) throws IOException
	{
		super.closeStream(context, is, json);
		
		// Nothing was parsed, or it was read from the cache file itself, so the cache file is left
		// untouched and keeps its age.
		if(json == null || is instanceof FileInputStream)
			return;
		
		FileOutputStream fos = null;
		
		try
		{
			// Overwriting the file also resets its modification time, so the age window in
			// openStream starts again. This happens even when the content came from the asset
			// fallback.
			fos = new FileOutputStream(cacheFilePath);
			// getBytes uses the platform default charset.
			fos.write(json.toString().getBytes());
			fos.flush();
		}
		finally
		{
			if(fos != null)
				fos.close();
		}
	}

	public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }
	
    public final void setMaxAgeMinutes(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}

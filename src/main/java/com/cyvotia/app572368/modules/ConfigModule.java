package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.config.AssetConfigSource;
import com.cyvotia.app572368.config.FileConfigSource;
import com.cyvotia.app572368.k.FallbackDownloader;
import com.cyvotia.app572368.k.HttpDownloader;
import com.cyvotia.app572368.k.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the system properties and the app config, which is
 * optionally refreshed from a live source.
 * 
 */
public final class ConfigModule extends ServiceModule {
	
	private AppConfig config;
	private AppProperties configStore;
	private FallbackDownloader liveConfigLoader;
	
	@Override
	protected final synchronized boolean initialize(Context context) throws IOException, JSONException {
		// After release both fields are null, so the next start reloads everything.
		if (config == null || configStore == null) {
			
			// SYSTEM config properties
			configStore = AppProperties.getInstance();
			// System properties are loaded first because the config.live.enabled flag is read from
			// them.
			configStore.load(context);
			
			//APP config properties
			config = new AssetConfigSource("config.json").load(context);
			
			// CLOUD config properties
			if (configStore.getBoolean("config.live.enabled")) {
				// The asset config supplies the host and build id used to fetch the live config.
				final String apphost = config.getServerHost();
				final String buildId = config.getBuildId();
				
				FileConfigSource fileConfigSource = new FileConfigSource("config.json", apphost, buildId);
				fileConfigSource.onStart(context);
				
				liveConfigLoader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				liveConfigLoader.init(context);
				fileConfigSource.setDownloader(liveConfigLoader);
				// -1 is passed when config.max.life is absent.
				fileConfigSource.setMaxAgeMinutes(configStore.getLong("config.max.life", -1L));
				
				// The live config replaces the asset config completely.
				config = fileConfigSource.load(context);
			}
		}
		return true;
	}
	
	@Override
	protected final void release(Context context) {
		// Both getters return null after this until the next start.
		configStore = null;
		config = null;
		if (liveConfigLoader != null) {
			liveConfigLoader.destroy(context);
		}
	}
	
	/**
	 * The currently loaded configuration.
	 */
	public final AppConfig getConfig() {
		return config;
	}
	
	/**
	 * The system configuration properties.
	 */
	public final AppProperties getConfigStore() {
		return configStore;
	}
	
}

/*
 * Sets up crash reporting with Crittercism and session analytics with Flurry, using keys from the
 * system config. initialize reads the Flurry id, starts Crittercism with the id, key and secret
 * properties, and attaches app metadata. onResume and onPause start and end a Flurry session and
 * record this in sessionStarted, which logError checks so that errors are sent only while a
 * session is open. The Flurry calls are skipped unless flurry.enabled is true in the config store.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.util.StackTraceUtils;
import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AnalyticsModule extends ServiceModule {
	
	private final static AnalyticsModule INSTANCE = new AnalyticsModule();
	
	/**
	 * Read lazily from the flurry.id property and then kept for the life of the module.
	 */
	private String flurryId = null;
	/**
	 * Set by onResume and cleared by onPause; both logError and onPause need it to be true.
	 */
	private boolean sessionStarted = false;

	@Override
	protected final synchronized boolean initialize(Context context) {
		
		// Reads and caches the Flurry id early so that later session starts reuse it.
		getFlurryId();
		
		String crittercismId = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("crittercism.id");
		String crittercismKey = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("crittercism.key");
		String crittercismSecret = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("crittercism.secret");
		Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
		
		// Any failure while the metadata is built, such as a JSON error, is reported and does not
		// stop initialization, which still returns true.
		try {
			AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
			int appId = config.getAppId();
			// Metadata is attached only when the app id is positive; an id of zero or less skips
			// it.
			if ( appId > 0 ) {
				JSONObject metadata = new JSONObject();
				metadata.put("APP_ID", String.valueOf(appId));
				metadata.put("BUILD_ID", config.getBuildId());
				metadata.put("USER_ID", config.getUser());
				metadata.put("Display name", config.getDisplayName());
				metadata.put("Revision", config.getVersion());
				Crittercism.setMetadata(metadata);
			}
		} catch (Exception e) {
		     ErrorReporter.report(e);
		}
		
		return true;
	}
	
	public final void logError(Throwable error) {
		if (isFlurryEnabled() && sessionStarted == true) {
			String message = error.getMessage();
			// An error with no message falls back to its simple class name, for example
			// NullPointerException.
			if (message == null) {
				message = error.getClass().getSimpleName();
			}
			
			String stack = StackTraceUtils.stackTraceToString(error);
			
			// the stack trace is cut to at most 255 characters
			if (stack != null) {
				// Example: a 1,000-character trace is sent as its first 255 characters, and a
				// 200-character one is sent whole.
				if (stack.length() > 255) { 
					stack = stack.substring(0, 255);
				}
			}
			
			com.flurry.android.FlurryAgent.onError(message, stack, error.getClass().getSimpleName());
		}
	}
	
	@Override
	public final void onResume(final Context context) throws IOException {
		super.onResume(context);
		if (isFlurryEnabled()) {
			LoggerModule.getLogger().info("Flurry start session");
			com.flurry.android.FlurryAgent.a();
			com.flurry.android.FlurryAgent.onStartSession(context, getFlurryId());
			
			AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
			int appId = config.getAppId();
			if ( appId > 0 ) {
				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("APP_ID", String.valueOf(appId));
				eventParams.put("BUILD_ID", config.getBuildId());
				eventParams.put("USER_ID", config.getUser());
				eventParams.put("Display name", config.getDisplayName());
				eventParams.put("Revision", config.getVersion());
				com.flurry.android.FlurryAgent.logEvent("SESSION", eventParams);
			}
			
			// Set only after the session calls above, so an exception thrown there leaves logError
			// and onPause treating the session as closed.
			sessionStarted = true;
		}
	}

	@Override
	public final void onPause(Context context) {
		super.onPause(context);
		if (isFlurryEnabled()) {
			// With no started session there is nothing to end, so a pause without a resume before
			// it does nothing.
			if (sessionStarted == true) {
				LoggerModule.getLogger().info("Flurry end session");
				com.flurry.android.FlurryAgent.onEndSession(context);
				sessionStarted = false;
			}
		}
	}
	
	private final String getFlurryId() {
		if (flurryId == null) {
			flurryId = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("flurry.id");
		}
		return flurryId;
	}

	/**
	 * Returns false while the config store is null, for example after the config module's release
	 * has cleared it.
	 */
	private static boolean isFlurryEnabled() {
		AppProperties properties = ManagerRegistry.getInstance().getConfigManager().getConfigStore();
		if (properties != null) {
			return properties.getBoolean("flurry.enabled");
		}
		return false;
	}
}

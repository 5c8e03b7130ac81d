/*
 * Starts the push service only after the config manager has been created with this service and has
 * supplied a non-empty app key. Exceptions from config loading, start or destroy are logged as
 * warnings instead of leaving the service callbacks.
 */
package com.cyvotia.app572368.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.util.StringUtils;
import com.urbanairship.push.PushService;

/**
 * Push service that only starts when an app key is configured and
 * logs instead of crashing when the underlying service fails.
 */
@Deprecated
public class SafePushService extends PushService {
	@Override
	public void onStart(Intent intent, int startId) {
		// Both keys stay null if config loading throws below, which then makes the start be
		// skipped.
		String developmentAppKey = null;
		String productionAppKey = null;

		try {
            ManagerRegistry.getInstance().getConfigManager().onCreate(this);
            AppConfig cfg = ManagerRegistry.getInstance().getConfigManager().getConfig();
			developmentAppKey = cfg.getUrbanAirshipAppKey();
			productionAppKey = cfg.getUrbanAirshipAppKey();
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
		}

		// A null or empty value for either key skips the superclass start entirely.
		if (StringUtils.isNullOrEmpty(developmentAppKey) ||
			StringUtils.isNullOrEmpty(productionAppKey)) {

			Log.w("CyvoTia", "Skipping UrbanAirship Service start");
			return;
		}

		try {
			super.onStart(intent, startId);
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Teardown errors are caught and logged, so onDestroy never rethrows them.
			super.onDestroy();
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
		}
	}
}

/*
 * Starts the app by creating the config module directly, before anything else runs. If the config
 * supplies both a push key and a secret, it then starts the push library in production mode and
 * enables push. Any exception during startup is printed and swallowed, so the process keeps
 * running without push.
 */
package com.cyvotia.app572368;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {
	@Override
	public void onCreate(){
		super.onCreate();

		try {
			ManagerRegistry.getInstance().getConfigManager().onCreate(this);
			final AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
			String key = config.getUrbanAirshipAppKey();
			String secret = config.getUrbanAirshipAppSecret();

			// A blank key or secret skips push setup entirely and only logs a warning.
			if(StringUtils.isBlank(key) || StringUtils.isBlank(secret)){
				Log.w("CyvoTia", "No key or secret found to Urban Airship config");
			}
			else{
				AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
				options.transport = "helium";
				options.productionAppKey = key;
				options.productionAppSecret = secret;
				options.iapEnabled = false;
				options.inProduction = true;
				UAirship.takeOff(this, options);
				PushManager.enablePush();
				Log.i("CyvoTia", "UA App ID: " + PushManager.shared().getPreferences().getPushId());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}

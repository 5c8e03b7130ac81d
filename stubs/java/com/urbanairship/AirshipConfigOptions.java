// Stand-in for the Urban Airship push library, used here because that library is not served by any registry.
// It keeps the options it is given and fetches nothing.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String transport;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean iapEnabled;
	public boolean inProduction;

	/**
	 * Returns blank options and ignores the context; Urban Airship loads them from
	 * airshipconfig.properties.
	 */
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}

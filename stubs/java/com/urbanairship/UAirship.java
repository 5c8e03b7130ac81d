// Stand-in for the Urban Airship push library, used here because that library is not served by any registry.
// It keeps the context and options given at take-off and fetches nothing.
package com.urbanairship;

import android.content.Context;

public class UAirship {
	public static Context context;
	public static AirshipConfigOptions options;

	public static void takeOff(Context context, AirshipConfigOptions options) {
		UAirship.context = context;
		UAirship.options = options;
	}
}

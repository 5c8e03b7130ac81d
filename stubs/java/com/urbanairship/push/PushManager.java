// Stand-in for the Urban Airship push library, used here because that library is not served by any registry.
// It keeps the enabled flag and fetches nothing; no push id is ever registered.
package com.urbanairship.push;

public class PushManager {
	private static final PushManager SHARED = new PushManager();
	public static boolean enabled;
	private final PushPreferences preferences = new PushPreferences();

	public static void enablePush() {
		enabled = true;
	}

	public static PushManager shared() {
		return SHARED;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}

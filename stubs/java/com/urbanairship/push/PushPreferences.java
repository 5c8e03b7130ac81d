// Stand-in for the Urban Airship push library, used here because that library is not served by any registry.
// It keeps the push id (none, as nothing registers) and fetches nothing.
package com.urbanairship.push;

public class PushPreferences {
	private String pushId;

	public String getPushId() {
		return pushId;
	}
}

// Stand-in for the Urban Airship push library, used here because that library is not served by any registry.
// A plain service that binds nothing and fetches nothing.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package com.cyvotia.app572368.modules;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationModule extends ServiceModule implements LocationListener {

	private Location lastLocation;
	
	@Override
	protected final boolean initialize(Context context) {
		// 0 equals PackageManager.PERMISSION_GRANTED. Without the permission no updates are
		// requested and lastLocation stays null.
		if (context
				.getPackageManager()
				.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == 0) {
			// .... we will have permission to use our new API
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// A minimum time and distance of 0 ask for every update the network provider sends.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
		return true;
	}
	
	@Override
	protected final void release(Context context) {
		// Updates stop with the module; a restart asks for them again.
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(final Location location) {
		// keep location up to date to the in-memory lastLocation
		lastLocation = location;
	}
	
	public final Location getLastLocation() {
		// Null until the first location update arrives.
		return lastLocation;
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

}

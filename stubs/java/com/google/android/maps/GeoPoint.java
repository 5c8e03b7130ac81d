// Stand-in for the Google Maps v1 add-on library, used here because that library is not served by any registry.
// It keeps the point it is given, in microdegrees.
package com.google.android.maps;

public class GeoPoint {
	/**
	 * Public fields, where Maps v1 offers getLatitudeE6() and getLongitudeE6().
	 */
	public final int latitudeE6;
	public final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}

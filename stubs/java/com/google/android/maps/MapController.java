// Stand-in for the Google Maps v1 add-on library, used here because that library is not served by any registry.
// It keeps the point it is told to centre on and the span it is told to show; it moves no map.
package com.google.android.maps;

public class MapController {
	public GeoPoint center;
	public int latSpanE6;
	public int lonSpanE6;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}

// Stand-in for the Google Maps v1 add-on library, used here because that library is not served by any registry.
// It keeps the point, title and snippet it is given.
package com.google.android.maps;

public class OverlayItem {
	/**
	 * Public fields, where Maps v1 offers getPoint(), getTitle() and getSnippet().
	 */
	public final GeoPoint point;
	public final String title;
	public final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}

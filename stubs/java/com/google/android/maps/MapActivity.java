// Stand-in for the Google Maps v1 add-on library, used here because that library is not served by any registry.
// A plain activity for screens that hold a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}

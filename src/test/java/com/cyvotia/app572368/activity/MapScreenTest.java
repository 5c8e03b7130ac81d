/*
 * Robolectric tests of MapViewActivity. It sets a marker and centre from the lat and long extras,
 * and its find-address item looks up the point and opens a geo: view of the result.
 * OneAddressGeocoder replaces Geocoder.getFromLocation for the whole class. Its static fields
 * carry the answer a test sets and the point the activity asked about.
 */
package com.cyvotia.app572368.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.map.ItemOverlay;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

/** The map screen as an entry page's showmap:// link starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreenTest.OneAddressGeocoder.class)
public class MapScreenTest {

	/** A geocoder that knows one address, or fails when it has none; it keeps the point it was asked about. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * Static, so a value set in one test stays for the next; failedLookupOpensNothing sets
		 * null itself rather than relying on a reset.
		 */
		static Address address;
		static double askedLat, askedLong;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
			askedLat = lat;
			askedLong = lon;
			// A null address makes the lookup throw, the failure path failedLookupOpensNothing
			// checks.
			if (address == null) throw new IOException("geocoder unreachable");
			return Collections.singletonList(address);
		}
	}

	MapViewActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
				.putExtra("lat", "53.55").putExtra("long", "9.99").putExtra("caption", "Quay");
		return Robolectric.buildActivity(MapViewActivity.class, i).setup().get();
	}

	@Test
	public void markerAtPlaceAndFindAddressOpensGeoIntent() {
		MapViewActivity a = open();
		MapView map = (MapView) a.findViewById(R.id.feed_map_view);
		assertEquals(1, ((ItemOverlay) map.getOverlays().get(0)).size());
		// The centre is in millionths of a degree: 53.55 × 1,000,000 = 53,550,000, and 9.99 gives
		// 9,990,000.
		assertEquals(53550000, map.getController().center.latitudeE6);
		assertEquals(9990000, map.getController().center.longitudeE6);

		OneAddressGeocoder.address = new Address(Locale.US);
		OneAddressGeocoder.address.setAddressLine(0, "1 Quay Street");
		OneAddressGeocoder.address.setLocality("Harbourtown");
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
		assertEquals(53.55, OneAddressGeocoder.askedLat, 1e-9);
		assertEquals(9.99, OneAddressGeocoder.askedLong, 1e-9);
		Intent geo = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=1 Quay Street Harbourtown", geo.getData().toString());
	}

	@Test
	public void failedLookupOpensNothing() {
		MapViewActivity a = open();
		OneAddressGeocoder.address = null;
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_find_address)));
		// The item still reports itself handled, but a failed lookup starts no activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}

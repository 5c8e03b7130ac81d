/*
 * Robolectric tests of the main screen's ad view. They check the page an adupon ad loads, where
 * the view goes once the page finishes, how the layout margin changes, and how location, a missing
 * network and other configured ad types alter the result. main() starts the modules and delivers a
 * network location before building MainActivity. withAdType rewrites the kept config through
 * ConfigTest and stops the ads module, so the next activity's ads start with the new type. After
 * each test the bundled config is restored and the modules are torn down.
 */
package com.cyvotia.app572368.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.cyvotia.app572368.*;
import com.cyvotia.app572368.config.ConfigTest;
import com.millennialmedia.android.MMAdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The main screen's ad (adupon in the shipped config) with the last network location; the other ad types of the config. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	final Context app = RuntimeEnvironment.getApplication();

	@After
	public void stopModules() throws Exception {
		ConfigTest.bundled();
		ManagerRegistry.getInstance().onDestroy(app);
	}

	/**
	 * Clearing the package's declared permissions is how a test withholds location from the app.
	 */
	MainActivity main(boolean locationPermitted) {
		if (!locationPermitted)
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		ManagerRegistry.getInstance().onCreate(app);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(53.5);
		here.setLongitude(9.75);
		// The simulated location goes to listeners that onCreate registered; idle() lets it arrive
		// before MainActivity is built and the ad page composed.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	String page(MainActivity main) {
		// HTML of the last loadDataWithBaseURL call on the ad view; adView must be a WebView here
		// or the cast fails.
		return shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL().data;
	}

	LinearLayout marker(MainActivity main) {
		return main.findViewById(R.id.ad_marker);
	}

	@Test
	public void aduponAdCarriesLocationGoesIntoMarkerGrowsMarginAndReloadsOnSectionChange() {
		MainActivity main = main(true);
		// The page asks for a 320 by 50 ad; the lt.53.5 and lg.9.75 parts of the next check are
		// the location simulated in main().
		assertTrue(page(main).contains("src=\"http://127.0.0.1:18572/mproxy/j/100/572368/0/w.320/h.50/d."));
		assertTrue(page(main).contains("/aid.572368/app.Harbour+News/lt.53.5/lg.9.75/\">"));
		View flipper = main.findViewById(R.id.main_content_flipper);
		// The margin before the ad shows, the base for the check after onPageFinished.
		int margin = ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin;
		// Calling onPageFinished by hand is what moves the view into the marker and makes it
		// visible.
		shadowOf((WebView) main.adView).getWebViewClient().onPageFinished((WebView) main.adView, "");
		assertSame(main.adView, marker(main).getChildAt(0));
		assertEquals(View.VISIBLE, marker(main).getVisibility());
		// Showing the ad adds exactly sliderHeightPx to the flipper's bottom margin.
		assertEquals(margin + main.sliderHeightPx, ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin);

		// Keeping the last load and comparing identity shows that a section tap loads the ad
		// again, even though the new page starts the same way.
		ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		assertNotSame(shown, shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL());
		assertTrue(page(main).contains("src=\"http://127.0.0.1:18572/mproxy/j/100/572368/0/w.320/h.50/d."));
		// Still one child: the reloaded view is not added to the marker a second time.
		assertEquals(1, marker(main).getChildCount());
	}

	@Test
	public void locationUpdatesStopWithTheModule() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ManagerRegistry.getInstance().onCreate(app);
		// onCreate registers exactly one location listener and onDestroy removes it.
		assertEquals(1, shadowOf(lm).getRequestLocationUpdateListeners().size());
		ManagerRegistry.getInstance().onDestroy(app);
		assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
	}

	@Test
	public void withoutLocationPermissionAdCarriesNoLocation() {
		assertTrue(page(main(false)).contains("/app.Harbour+News/\">"));
	}

	@Test
	public void noNetworkMakesNoAdView() {
		// With no active network, MainActivity creates no ad view at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(main.adView);
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
	}

	MainActivity withAdType(String type) throws Exception {
		// Stores the given type as ad_type in the configuration object of the kept config.
		ConfigTest.keep("configuration", "ad_type", type);
		ManagerRegistry.getInstance().getAdsModule().onDestroy(app); // it reads the ad type when it starts
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void customMillennialAndDebugAdTypesLandInTheMarker() throws Exception {
		MainActivity custom = withAdType("custom");
		WebView tag = (WebView) custom.adView;
		// The custom type loads a bundled asset page and stays out of the marker until that page
		// finishes.
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(tag).getLastLoadedUrl());
		assertEquals(0, marker(custom).getChildCount());
		shadowOf(tag).getWebViewClient().onPageFinished(tag, "");
		assertSame(tag, marker(custom).getChildAt(0));

		MMAdView millennial = (MMAdView) marker(withAdType("millennial")).getChildAt(0);
		// The Millennial view is asked for the full screen width in pixels.
		assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), millennial.params.get("width"));
		assertEquals("79", millennial.params.get("height")); // 53 dp at hdpi

		// The debug type shows the bundled banner image in the marker.
		ImageView banner = (ImageView) marker(withAdType("debug")).getChildAt(0);
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
	}
}

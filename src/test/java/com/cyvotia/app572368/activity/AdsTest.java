package com.cyvotia.app572368.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.cyvotia.app572368.*;
import com.cyvotia.app572368.ads.custom.CustomTagAdProvider;
import com.cyvotia.app572368.ads.image.ImageAdProvider;
import com.cyvotia.app572368.ads.millennial.MillennialAdProvider;
import com.millennialmedia.android.MMAdView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** J16/J25: the main screen's ad (adupon in the shipped config) with the last network location; the other ad types. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	final Context app = RuntimeEnvironment.getApplication();

	@After
	public void stopModules() {
		ManagerRegistry.getInstance().onDestroy(app);
	}

	MainActivity main(boolean locationPermitted) {
		if (!locationPermitted)
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		ManagerRegistry.getInstance().onCreate(app);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(53.5);
		here.setLongitude(9.75);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf(Looper.getMainLooper()).idle();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	String page(MainActivity main) {
		return shadowOf((WebView) main.adView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aduponAdCarriesLocationGoesIntoMarkerAndContentMarginGrows() {
		MainActivity main = main(true);
		assertTrue(page(main).contains("src=\"http://127.0.0.1:18572/mproxy/j/100/572368/0/w.320/h.50/d."));
		assertTrue(page(main).contains("/aid.572368/app.Harbour+News/lt.53.5/lg.9.75/\">"));
		View flipper = main.findViewById(R.id.main_content_flipper);
		int margin = ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin;
		shadowOf((WebView) main.adView).getWebViewClient().onPageFinished((WebView) main.adView, "");
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		assertSame(main.adView, marker.getChildAt(0));
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(margin + main.sliderHeightPx, ((FrameLayout.LayoutParams) flipper.getLayoutParams()).bottomMargin);
	}

	@Test
	public void withoutLocationPermissionAdCarriesNoLocation() {
		assertTrue(page(main(false)).contains("/app.Harbour+News/\">"));
	}

	@Test
	public void noNetworkMakesNoAdView() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(main.adView);
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.ad_marker)).getChildCount());
	}

	@Test
	public void customMillennialAndDebugAdsLoad() {
		Activity activity = main(true);
		WebView web = (WebView) new CustomTagAdProvider().createView(activity, null);
		new CustomTagAdProvider().loadAd(web, null);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		MMAdView mm = (MMAdView) new MillennialAdProvider().createView(activity, new LinearLayout(activity));
		new MillennialAdProvider().loadAd(mm, null);
		assertEquals(1, mm.adCalls);
		assertTrue(new ImageAdProvider().createView(activity, null) instanceof ImageView);
	}
}

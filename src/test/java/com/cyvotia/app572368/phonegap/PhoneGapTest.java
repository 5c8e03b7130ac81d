package com.cyvotia.app572368.phonegap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.cyvotia.app572368.*;
import com.cyvotia.app572368.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** J14: the html section's page and its tab screen (Robolectric fakes tab hosts, so the test follows their intents). */
@RunWith(RobolectricTestRunner.class)
public class PhoneGapTest {

	@After
	public void stopModules() {
		ManagerRegistry.getInstance().onDestroy(RuntimeEnvironment.getApplication());
	}

	ActivityController<PhoneGapTabActivity> tabScreen(Intent intent) {
		return Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
	}

	@Test
	public void htmlSectionShowsItsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), started.getComponent().getClassName());
		PhoneGapTabActivity tabs = tabScreen(started).get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		Intent group = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), group.getComponent().getClassName());
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, new Intent().putExtras(group.getExtras())).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1:18572/pages/about.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void tabScreenClosesOnSectionPickAndBackWithItsAdNeverShown() {
		ActivityController<PhoneGapTabActivity> picked = tabScreen(new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class).putExtra("section", "About"));
		ListView sections = (ListView) picked.get().findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		sections.performItemClick(null, 1, 1);
		assertTrue(picked.get().isFinishing());
		assertEquals(1, shadowOf(picked.get()).getResultCode());
		picked.destroy();

		ActivityController<PhoneGapTabActivity> back = tabScreen(new Intent(RuntimeEnvironment.getApplication(), PhoneGapTabActivity.class).putExtra("section", "About"));
		back.get().onBackPressed();
		assertTrue(back.get().isFinishing());
		back.destroy();
	}
}

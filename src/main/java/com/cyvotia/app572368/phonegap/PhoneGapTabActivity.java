/*
 * Shows a section as a single tab holding PhoneGapActivityGroup, with the section label as the
 * title, an optional ad and the section list. The incoming extras go onto the tab's intent and
 * from there to the group and PhoneGapActivity. Picking a section in the list finishes this screen
 * with that section's position as the result code. Back finishes the screen without animation, and
 * onDestroy detaches and destroys the ad view.
 */
package com.cyvotia.app572368.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.section.SectionBinder;

public class PhoneGapTabActivity extends TabActivity {
    View adView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.phonegap_view);
        getWindow().setWindowAnimations(0);
        
        Bundle extras = getIntent().getExtras();
        // The label arrives in the "section" extra set by the navigation module; when it is
        // missing, the title keeps its layout text.
        String section = extras.getString("section");
        if (section != null) {
			TextView title = (TextView) findViewById(R.id.slider_text);
			title.setText(section);
        }
        
        TabHost tabHost = getTabHost();
         
        // Tab hosting the PhoneGap activity group
        TabSpec tabSpec = tabHost.newTabSpec("PhoneGapActivityGroup");
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        // setting Title and Icon for the Tab
        tabSpec.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon));
        tabSpec.setContent(intent);
        
        // Adding the TabSpec to TabHost
        tabHost.addTab(tabSpec);
        tabHost.setCurrentTab(0);
        
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_marker);
		if (ManagerRegistry.getInstance().getAdsModule().isAdsEnabled()) {
			
			// adView stays null when ads are disabled, and ActivityFinishCallback then receives
			// null.
			adView = ManagerRegistry.getInstance().getAdsModule().createAdView(this, adContainer);
			AdListener adListener = new PhoneGapAdListener(this, adContainer);
			ManagerRegistry.getInstance().getAdsModule().showAd(adView, adListener);
		}
        
        SectionBinder.bindSectionList(this, new ActivityFinishCallback(this, adView));
           
    }
    
    // On back press the section is closed directly.
	@Override
	public void onBackPressed() {
		// Finishes with no transition animation, matching the no-animation flag used when this
		// screen was opened.
		finish();
		  overridePendingTransition(0, 0);
		 return;
	}

	@Override
    protected void onDestroy() {
		if (adView != null) {
			// The ad view is detached from its layout, when it was added to one, before it is destroyed.
			final ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			if (adView instanceof WebView) {
				// ensures complete housekeeping during destroy
				((WebView) adView).destroy();
			}
			adView = null; // allow garbage collection
		}
		
		super.onDestroy();
	}
	
}

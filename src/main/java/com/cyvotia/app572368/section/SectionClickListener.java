package com.cyvotia.app572368.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.config.ConfigModule;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.modules.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Decorates main menu clicks, performing system operations upon selection.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Activity hosting the menu.
	 */
	protected Activity activity;

	/**
	 * List of sections in the menu.
	 */
	private List sections;
	
	/**
	 * Ad view reloaded on each section change.
	 */
	private View adView;

	/**
	 * Positions come from the list bound to SectionAdapter, so this copy must have the same order
	 * as the adapter's.
	 */
	public SectionClickListener(Activity activity, View adView)
	{
		this.activity = activity;
		AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();

		this.sections = new ArrayList(config.getModules().values());
		this.adView = adView;
	}

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Both the drawer and the ad view are optional. When present, the drawer is closed and the
		// ad in adView is reloaded before the section opens.
		SlidingDrawer sliderMenu = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (sliderMenu != null)
		{
			sliderMenu.close();
		}

		if (adView != null)
		{
			ManagerRegistry.getInstance().getAdsModule().showAd(adView, null);
		}

		ConfigModule section = (ConfigModule)sections.get(position);
		openSection(section, position);
	}

	/**
	 * Opens a section.
	 */
	protected void openSection(ConfigModule section, int position)
	{
		ManagerRegistry.getInstance().getViewSwitcher();
		// Subclasses may override openSection. The hosting activity must be a BaseActivity, or the
		// cast below throws ClassCastException.
		int viewId = ViewSwitcher.viewIdFor(section.getType());

		ManagerRegistry.getInstance().getNavigationModule().navigate((BaseActivity) activity, section.getUrl(), section.getName(), viewId);
	}
}

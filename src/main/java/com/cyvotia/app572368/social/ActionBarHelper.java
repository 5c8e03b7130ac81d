/*
 * Builds the view for a layout. The layout is wrapped in a Socialize action bar when social
 * features are enabled and both the consumer key and the consumer secret are non-blank. Otherwise,
 * or after any exception, the layout is inflated on its own.
 */
package com.cyvotia.app572368.social;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.util.StringUtils;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class ActionBarHelper {
	
	public static View createActionBar(Activity context, int layoutId, String feedUrl, String entryKey, String entryTitle) 
	{
		try {
			AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
			if(config.isSocialEnabled()) {
				String appKey = config.getSocialConsumerKey();
				String secret = config.getSocialConsumerSecret();
				String facebookId = config.getThirdPartyKey();

				// The feed URL is stored as the entity's metadata, and WebEntityLoader reads it
				// back to find the feed.
				Entity entity = Entity.newInstance(entryKey, entryTitle);
				entity.setMetaData(feedUrl);
				
				// This is set before the credential check, so the loader is registered even when
				// the plain layout is returned.
				Socialize.getSocialize().getConfig().setProperty("socialize.entity.loader", WebEntityLoader.class.getName());
				
				if(!StringUtils.isBlank(appKey) && !StringUtils.isBlank(secret)) {
					
					Socialize.getSocialize().getConfig().setSocializeCredentials(appKey, secret);
					
					// The Facebook id is optional; without it the action bar is still shown.
					if(!StringUtils.isBlank(facebookId)) {
						Socialize.getSocialize().getConfig().setFacebookAppId(facebookId);
					}					

					ActionBarOptions options = new ActionBarOptions();
					
					options.setAddScrollView(false);
					
					return Socialize.getSocializeUI().showActionBar(context, layoutId, entity, options, null);								
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		return inflater.inflate(layoutId, null);
	}

}

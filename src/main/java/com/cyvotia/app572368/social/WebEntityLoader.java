/*
 * Lets Socialize reopen an entity that ActionBarHelper created. canLoad is true only when the
 * entity's metadata names a known feed and that feed holds an entry under the entity's key.
 * loadEntity opens WebViewActivity with the feed URL, the entry key and the display name as
 * extras.
 */
package com.cyvotia.app572368.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app572368.activity.WebViewActivity;
import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.feed.FeedManager;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.util.StringUtils;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

public class WebEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean result = false;
		String metaData = entity.getMetaData();
		if(!StringUtils.isNullOrEmpty(metaData)) {
			FeedManager repo = ManagerRegistry.getInstance().getFeedModule().getFeedManager();
			
			// An unknown feed, or a missing entry in it, leaves the result false.
			Feed feed = repo.findFeed(metaData);
			
			if(feed != null) {
				if(repo.getEntity(feed.getUrl(), entity.getKey()) != null) {
					result = true;
				}
			}
		}
	
		return result;
	}

	@Override
	public void loadEntity(Activity activity, Entity entity) {		
		Intent i = new Intent(activity, WebViewActivity.class);
		i.putExtra("url", entity.getMetaData());
		i.putExtra("entry_url", entity.getKey());
		i.putExtra("caption", entity.getDisplayName());
		activity.startActivity(i);		
	}	
}

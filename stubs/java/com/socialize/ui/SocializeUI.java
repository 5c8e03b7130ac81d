// Stand-in for the Socialize social library, used here because that library is not served by any registry.
// It keeps the entity and options of the last action bar asked for and returns the plain layout; it draws no bar
// and fetches nothing.
package com.socialize.ui;

import android.app.Activity;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class SocializeUI {
	public Entity entity;
	public ActionBarOptions options;

	public View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, Object listener) {
		this.entity = entity;
		this.options = options;
		return activity.getLayoutInflater().inflate(layoutId, null);
	}
}

// Stand-in for the Socialize social library, used here because that library is not served by any registry.
// The loader interface the app implements to open a social entity.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
	boolean canLoad(Context context, Entity entity);

	void loadEntity(Activity activity, Entity entity);
}

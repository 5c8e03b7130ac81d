/*
 * Picks the cache-directory provider once per initialize: devices above API level 7 get
 * ExternalCacheDirCache and older ones get SdCardCache. release drops it, so getPlatform returns
 * null until the next initialize.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.cache.CacheDirProvider;
import com.cyvotia.app572368.cache.ExternalCacheDirCache;
import com.cyvotia.app572368.cache.SdCardCache;

public final class PlatformModule extends ServiceModule {
	private CacheDirProvider platform;

	@Override
	protected boolean initialize(Context context) {
		if(platform == null) {
			if (android.os.Build.VERSION.SDK_INT > 7) {
				platform = new ExternalCacheDirCache();
			} else {
				platform = new SdCardCache();
			}
		}
		return true;
	}

	@Override
	protected void release(Context context) {
		platform = null;
	}

	public final CacheDirProvider getPlatform() { return platform; }
}

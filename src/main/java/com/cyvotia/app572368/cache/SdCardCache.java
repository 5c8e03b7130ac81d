package com.cyvotia.app572368.cache;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StorageUtils;

import java.io.File;

/**
 * Attempts to place the cache on <code>&lt;external storage&gt;/Android/data/&lt;package name&gt;/cache/</code>.
 * Falls back to the default cache directory if the external storage is not mounted
 * or the directory cannot be created.
 *
 */
public class SdCardCache extends DefaultCacheDir {

	/**
	 * Resolved once and then reused, even if storage is later unmounted. It is protected so that
	 * the subclass shares the same cached value.
	 */
	protected File cacheDir = null;
	
	@Override
	public File getCacheDir(Context context) {
		if (cacheDir == null) {
			if ( StorageUtils.isExternalStorageMounted() ) {
				// For this app this gives <external
				// storage>/Android/data/com.cyvotia.app572368/cache/.
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
				if (!cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// The directory could not be created, so the default cache directory is
						// used instead.
						cacheDir = super.getCacheDir(context);
					}
				}
				
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}

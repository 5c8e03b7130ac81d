package com.cyvotia.app572368.cache;

import android.content.Context;

import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.StorageUtils;

import java.io.File;

/**
 * Obtains the cache directory using <code>Context.getExternalCacheDir()</code>.
 * Falls back to <code>SdCardCache</code> if the external storage is not mounted
 * or the directory cannot be obtained or created.
 *
 */
public final class ExternalCacheDirCache extends SdCardCache {

	@Override
	public final File getCacheDir(Context context) {
		// This field is shared with SdCardCache. Once any branch sets it, later calls return it
		// directly.
		if (cacheDir == null) {
			if ( StorageUtils.isExternalStorageMounted() ) {
				// This can return null when no external cache location is available.
				cacheDir = context.getExternalCacheDir();
				
				if (cacheDir != null && !cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// cleared so that the parent class looks up its own directory
						cacheDir = null;
						// Without the reset above, the parent would return the path that could not
						// be created.
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					// fallback completely
					cacheDir = super.getCacheDir(context);
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}

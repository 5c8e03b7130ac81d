package com.cyvotia.app572368.cache;

import android.content.Context;

import java.io.File;

/**
 * Implementations of this interface determine the file to use for caching data.
 *
 */
public interface CacheDirProvider {

	/**
	 * Returns the directory that cached data is written to for the given context.
	 */
	File getCacheDir(Context context);
}

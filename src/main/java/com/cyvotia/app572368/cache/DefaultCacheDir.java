/*
 * CacheDirProvider that returns the Context's own cache directory, which the system may clear when
 * storage runs low.
 */
package com.cyvotia.app572368.cache;

import android.content.Context;

import java.io.File;

/**
 * The application's own cache directory, <code>Context.getCacheDir()</code>.
 */
public class DefaultCacheDir implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}

/*
 * The contract CacheBase relies on: load keeps an entry only when loadQuietly returns true, and
 * reaping adds up getSize and calls delete with files.
 */
package com.cyvotia.app572368.cache;

import android.content.Context;

/**
 * One entry of a CacheBase, kept under its key, with its data in files of its own.
 */
public interface Cache {

	Comparable getKey();

	/**
	 * Bytes the entry holds on disk.
	 */
	long getSize(Context context);

	/**
	 * Drops the entry's data; with deleteFiles its files go too.
	 */
	boolean delete(Context context, boolean deleteFiles);

	boolean saveQuietly(Context context);

	boolean loadQuietly(Context context);
}

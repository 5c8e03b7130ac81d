/*
 * True only when external storage is mounted read-write; a read-only mount gives false.
 */
package com.cyvotia.app572368.util;

import android.os.Environment;

public final class StorageUtils {
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

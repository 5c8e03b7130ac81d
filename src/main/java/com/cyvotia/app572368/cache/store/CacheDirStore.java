package com.cyvotia.app572368.cache.store;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;

import java.io.File;

/**
 * Keeps the store file in the directory supplied by the storage manager.
 */
public final class CacheDirStore extends FileBackedStore {

    /**
     * The store file lives in the storage manager's directory, the same place
     * AndroidCachePersistable keeps entry files.
     */
    public CacheDirStore(String name) {
        super(name);
    }

    @Override
    public final File getDirectory(Context context) {
        return ManagerRegistry.getInstance().getStorageManager().getPlatform().getCacheDir(context);
    }

}

/*
 * Backs FilePersistable's stream reads and writes with one file in the platform cache directory,
 * named by the subclass's getFileName. It also implements Cache's size, delete and quiet save/load
 * operations on top of that file. The file path is resolved on first use and then kept.
 */
package com.cyvotia.app572368.cache.store;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements Cache {
    private File file;

    /**
     * The path is built once from the cache dir, the separator and getFileName(); a later change
     * in what getFileName returns, such as a new URL, does not move it.
     */
    public final File getFile(Context context) {
        if (this.file == null) {
            File dir = new File(ManagerRegistry.getInstance().getStorageManager().getPlatform().getCacheDir(context).getAbsolutePath());
            this.file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return this.file;
    }

    @Override
    public final long getSize(Context context) {
        File f = getFile(context);
        // A file that doesn't exist counts as size 0.
        return (f == null || !f.exists()) ? 0 : f.length();
    }

    @Override
    public boolean delete(Context context, boolean deleteFiles) {
        if (deleteFiles) {
            File f = getFile(context);
            if (f != null && f.exists()) {
                LoggerModule.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
                return f.delete();
            }
        }
        return true;
    }

    @Override
    public final boolean saveQuietly(Context context) {
        // Any Exception from save is passed to ErrorReporter and turned into false, so callers
        // never see a throw.
        boolean result = false;
        try {
            result = save(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final boolean loadQuietly(Context context) {
        boolean result = false;
        try {
            result = load(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // FileOutputStream truncates an existing file, and it throws FileNotFoundException if the
        // cache directory is missing.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }

    public abstract String getFileName();
}

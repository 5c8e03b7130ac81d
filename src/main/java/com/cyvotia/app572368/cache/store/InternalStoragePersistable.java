/*
 * Points FilePersistable's streams at a private file in the app's internal files directory, named
 * prefix plus name. getFile resolves the same path through getFilesDir, which is where
 * Context.openFileInput and openFileOutput look, so exists and delete refer to the file the
 * streams use.
 */
package com.cyvotia.app572368.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is used to store the file in the application's internal data storage container.
 */
public abstract class InternalStoragePersistable extends FilePersistable {

    /**
     * With the empty default the file name is the name argument on its own.
     */
    private String prefix = "";
    private String name;
    private File file;

    public InternalStoragePersistable(String name) {
        this.name = name;
    }

    public InternalStoragePersistable(String name, String prefix) {
        this.prefix = prefix;
        this.name = name;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces any earlier content rather than appending.
        return context.openFileOutput(prefix + name, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return context.openFileInput(prefix + name);
    }

    public boolean delete(Context context) throws IOException {
        File file = this.getFile(context);
        // Returns false when there is no file to delete; otherwise it returns the result of
        // File.delete.
        return (file.exists()) ? file.delete() : false;
    }

    private File getFile(Context context) {
        if (file == null) {
            // Resolved once and cached, so a later change to the files directory is not picked up.
            file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix + name);
        }

        return file;
    }

    public final boolean exists(Context context) {
        return this.getFile(context).exists();
    }
}

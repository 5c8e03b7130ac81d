package com.cyvotia.app572368.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Used when restoring the session queue.  Will only
 * return session files, never the download session.
 */
public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File pathname) {
        final String name = pathname.getName();

        // Excludes only the file named exactly session_download; any other session_ file passes.
        return pathname.isFile()
                && name.startsWith("session_")
                && !name.equals("session_download");

    }
}

package com.cyvotia.app572368.session;

import android.content.Context;

import java.io.IOException;

/**
 * Represents the download of the app.  This class is only intended to be sent one time.
 * It cannot be deleted, only persisted to say that it has been sent
 */
public class NewDownload extends Session {

    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    /**
     * Instead of removing the file, marks it sent and saves it; returning false reports that
     * nothing was deleted.
     */
    @Override
    public final boolean delete(Context context) throws IOException {
        attributes.put("sent", "true");
        this.save(context);
        return false;
    }

    @Override
    public final boolean isReady() {
        return !attributes.containsKey("sent");
    }
}

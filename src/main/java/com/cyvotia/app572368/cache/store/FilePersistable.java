/*
 * Saves and restores one object's toMap state through subclass-supplied streams, writing one
 * Base64 key, a colon and the Base64 value on each line. load reads every line into a map and
 * passes it to restore; save writes each non-null entry of toMap.
 */
package com.cyvotia.app572368.cache.store;

import android.content.Context;

import com.cyvotia.app572368.util.Base64Codec;
import com.cyvotia.app572368.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Persists the state map to a stream, one Base64-encoded key:value pair per line.
 */
public abstract class FilePersistable extends AbstractPersistable {

    /**
     * A FileNotFoundException from openInputStream propagates to the caller; false is returned
     * only when openInputStream returns null.
     */
    public boolean load(Context context) throws IOException {
        boolean result = false;
        InputStream inputStream = null;
        try {
            inputStream = openInputStream(context);
            if (inputStream != null) {
                result = true;
                Map state = new HashMap();
                for (String line : IoUtils.readLines(inputStream, "UTF-8")) {
                    // Each line must contain a colon, or entryParts[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] entryParts = line.split(":");
                    state.put(Base64Codec.decodeToString(entryParts[0]), Base64Codec.decodeToString(entryParts[1]));
                }
                // restore runs even when the stream held no lines, then with an empty map.
                restore(state);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return result;
    }

    public boolean save(Context context) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = openOutputStream(context);
            Map state = toMap();
            for (String key : (Set<String>) state.keySet()) {
                String value = (String) state.get(key);
                // Null values are dropped, so after a round trip those keys are absent rather than
                // mapped to null.
                if (value != null) {
                    outputStream.write(Base64Codec.encodeToBytes(key.getBytes()));
                    outputStream.write(":".getBytes());
                    outputStream.write(Base64Codec.encodeToBytes(value.getBytes()));
                    outputStream.write("\n".getBytes());
                }
            }
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        // Always true once writing finishes; failures surface only as IOException.
        return true;
    }

    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;
}

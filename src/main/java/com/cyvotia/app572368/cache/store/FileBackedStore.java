/*
 * Writes a whole CacheBase to one gzipped text file and reads it back, one entry per line. A line
 * holds the Base64 class name, a pipe, then comma-separated Base64 key:value pairs from the
 * entry's toMap. For example, an entry mapping url to "u" and result to null gives
 * b64(class)|b64(url):b64(u),b64(result): on its line. load rebuilds each entry by reflection from
 * its class name, restores its map and hands it to cache.load under its getKey(). save writes
 * through a temp copy so that a failed write can put the previous file back. Subclasses choose the
 * directory through getDirectory.
 */
package com.cyvotia.app572368.cache.store;

import android.content.Context;

import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.cache.CacheBase;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores cache entries in a gzipped text file, one entry per line:
 * the Base64-encoded class name, then Base64-encoded key:value pairs.
 */
public abstract class FileBackedStore {

    /**
     * The pipe is a regex metacharacter, so every split below prefixes the delimiter with a
     * backslash, since String.split takes a regular expression.
     */
    private final String pairDelimiter = "|";
    private final String keyValueDelimiter = ":";
    private final String listDelimiter = ",";

    /**
     * Applies to reading and writing alike, so the file is only readable with the same setting.
     */
    private boolean gzip = true;

    private String fileName;

    public FileBackedStore(String fileName) {
        this.fileName = fileName;
    }

    public final void load(Context context, CacheBase cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The cache is emptied first, so after a failure it holds only the entries read before the
        // bad line.
        cache.clear();
        boolean exception = false;
        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
        InputStream in;
        File file = new File(path);
        // A missing or empty file leaves the cache empty without error.
        if (file.exists() && file.length() > 0) {
            in = null;
            try {
                in = new FileInputStream(file);
                if (gzip) {
                    in = new GZIPInputStream(in);
                }
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line = br.readLine();
                Map props = new HashMap();
                // Reading stops at end of file or at the first blank line; any lines after a blank
                // one are ignored.
                while (line != null && line.trim().length() > 0) {
                    props.clear();
                    String[] entryParts = line.split("\\" + pairDelimiter);
                    // Each class needs a public no-argument constructor and must implement both
                    // MapPersistable and Cache, or the reflective creation or the casts below
                    // throw.
                    MapPersistable element = (MapPersistable) java.lang.Class.forName(new String(Base64Codec.decode(entryParts[0]))).newInstance();
                    // An entry saved with no properties has nothing after the pair delimiter.
                    String[] items = entryParts.length > 1 ? entryParts[1].split("\\" + listDelimiter) : new String[0];
                    if (items.length > 0) {
                        for (int i = 0; i < items.length; i++) {
                            String[] part = items[i].split("\\" + keyValueDelimiter);
                            String key = new String(Base64Codec.decode(part[0]));
                            // A null value was saved as nothing after the colon.
                            String value = part.length > 1 ? new String(Base64Codec.decode(part[1])) : null;
                            props.put(key, value);
                        }
                        // An entry with no saved pairs keeps its constructor defaults, because
                        // restore is not called for it.
                        element.restore(props);
                    }
                    cache.load(((Cache) element).getKey(), (Cache) element);
                    line = br.readLine();
                }
            } catch (Exception e) {
                // Any failure, such as a bad class name, bad Base64 or a failed cast, is rethrown
                // after the finally block deletes the whole file.
                exception = true;
                throw e;
            } finally {
                if (in != null) {
                    in.close();
                }
                if (exception) {
                    LoggerModule.getLogger().error("Possible cache file corruption, purging cache");
                    file.delete();
                }
            }
        }
    }

    /**
     * Synchronized per store instance. The key set is taken before writing, so entries added later
     * are left out. The old file is kept as the temp copy while writing; on IOException it replaces
     * the partly written file. The temp copy is deleted in every case.
     */
    public final synchronized void save(Context context, CacheBase cache) throws IOException {
        OutputStream out = null;
        // Keys whose entry is gone from the cache by the time it is looked up are skipped, because
        // get returns null for them.
        Set keys = cache.getKeys();
        String path = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String tempPath = path + "_tmp";
        File file = null;
        File tmp = null;
        try {
            file = new File(path);
            if (file.exists()) {
                tmp = new File(tempPath);

                if (tmp.exists() && !tmp.delete()) {
                    throw new IOException("Could not delete temp file [" + tempPath + "]");
                }
                // Keep the last file as the temp copy until the new one is written
                if (!file.renameTo(tmp)) {
                    throw new IOException("Could not rename store file [" + path + "] to temp file [" + tempPath + "]");
                }
            }
            // When no earlier file existed, tmp stays null and a failed write leaves the partial
            // file in place.
            out = new FileOutputStream(file);
            if (gzip) {
                out = new GZIPOutputStream(out);
            }
            Map elementMap;
            Set properties;
            Iterator pIt;
            String p;
            String value;
            StringBuilder sb = new StringBuilder();
            for (Object k : keys) {
                MapPersistable element = (MapPersistable) cache.get((Comparable) k);
                if (element != null && element instanceof MapPersistable) {
                    elementMap = element.toMap();
                    properties = elementMap.keySet();
                    sb.append(Base64Codec.encode(element.getClass().getName().getBytes()));
                    sb.append(pairDelimiter);
                    pIt = properties.iterator();
                    int count = 0;
                    while (pIt.hasNext()) {
                        p = (String) pIt.next();
                        if (count > 0) {
                            sb.append(listDelimiter);
                        }
                        value = (String) elementMap.get(p);
                        // A null value is written as an empty text after the colon, and load turns
                        // it back into null.
                        sb.append(Base64Codec.encode(p.getBytes()));
                        sb.append(keyValueDelimiter);
                        if (value != null) {
                            sb.append(Base64Codec.encode(value.getBytes()));
                        }
                        count++;
                    }
                    out.write(sb.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // The builder is reset for every key, including skipped ones, so one line never
                // carries over into the next.
                sb.delete(0, sb.length());
            }
            out.flush();
        } catch (IOException e) {
            // tmp is set only when an old file existed and was renamed, so there is something to
            // restore.
            if (tmp != null && file != null) {
                // The partly written file gives way to the old one.
                if (tmp.exists() && (!file.exists() || file.delete())) {
                    tmp.renameTo(file);
                }
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            // On success this removes the previous file's copy; on failure it runs after the copy
            // was renamed back, so by then tmp no longer exists.
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }

    public abstract File getDirectory(Context context);

}

/*
 * Holds Cache entries in an insertion-ordered map beside a map of their load times, and load,
 * clear and remove always change both together. Entries come in through load, either directly or
 * from get through the factory. They leave through clear, which keeps their files, or through
 * reaping, which deletes them. The reaper reposts itself on a main-looper Handler, so reaping runs
 * only from onStart until onStop.
 */
package com.cyvotia.app572368.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entries by key, oldest first. get makes a missing entry through the factory. Between onStart
 * and onStop a reaper runs every reap cycle on the main thread: it deletes the entries loaded
 * longer ago than the default TTL, then the oldest ones while there are more than the maximum
 * entries or more bytes on disk than the maximum capacity. A value of zero or less turns its rule
 * off.
 */
public abstract class CacheBase {

    protected Context context;
    private final int maxEntries;
    /**
     * LinkedHashMap in insertion order. Putting an existing key again keeps its old place, so
     * "oldest" means first added, not last loaded.
     */
    private final Map entries;
    private final Map loadTimes = new HashMap();
    private CacheFactory factory;
    private long defaultTtl = -1L;
    private long maxCapacity = -1L;
    private long reapCycle = -1L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs reap and then posts itself again after reapCycle, so it repeats until onStop removes
     * it.
     */
    private final Runnable reaper = new Runnable() {
        @Override
        public void run() {
            reap();
            handler.postDelayed(this, reapCycle);
        }
    };

    public CacheBase(Context context, int initialCapacity, int maxEntries) {
        this.context = context;
        this.maxEntries = maxEntries;
        this.entries = new LinkedHashMap(Math.max(initialCapacity, 1));
    }

    public void init(Context context) {
        this.context = context;
    }

    public void configure(Context context) {
        init(context);
    }

    public final synchronized Cache get(Comparable key) {
        // With no factory, or when the new entry's loadQuietly fails, nothing is stored and get
        // returns null.
        if (!entries.containsKey(key) && factory != null) {
            load(key, factory.create(key));
        }
        return (Cache) entries.get(key);
    }

    /**
     * Adds the entry once it has loaded its own state; a later entry under the same key replaces
     * the earlier one.
     */
    public synchronized boolean load(Comparable key, Cache data) {
        boolean loaded = data.loadQuietly(context);
        if (loaded) {
            entries.put(key, data);
            loadTimes.put(key, SystemClock.elapsedRealtime());
        }
        return loaded;
    }

    /**
     * Forgets every entry; their files stay.
     */
    public final synchronized void clear() {
        entries.clear();
        loadTimes.clear();
    }

    public final synchronized Set getKeys() {
        return new LinkedHashSet(entries.keySet());
    }

    public final void setCacheFactory(CacheFactory factory) {
        this.factory = factory;
    }

    public final void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    public final void setMaxCapacity(long maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public final void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
    }

    public final void onStart() {
        // Removing first keeps repeated onStart calls from queuing a second reaper.
        handler.removeCallbacks(reaper);
        if (reapCycle > 0) {
            handler.postDelayed(reaper, reapCycle);
        }
    }

    public final void onStop() {
        handler.removeCallbacks(reaper);
    }

    final synchronized void reap() {
        long now = SystemClock.elapsedRealtime();
        long bytes = 0;
        for (Object key : getKeys()) {
            // With a TTL of 60000, an entry loaded 61000 ms ago is removed. Each surviving entry
            // adds its size to bytes for the capacity pass.
            if (defaultTtl > 0 && now - (Long) loadTimes.get(key) > defaultTtl) {
                remove(key);
            } else {
                bytes += ((Cache) entries.get(key)).getSize(context);
            }
        }
        // A fresh snapshot, so the removals inside the loop never change the set being iterated.
        Iterator oldest = getKeys().iterator();
        // Example: maxEntries 3 with 5 entries removes the first two added, each subtracting its
        // size. The loop stops only when neither limit is exceeded or the keys run out.
        while (oldest.hasNext() && ((maxEntries > 0 && entries.size() > maxEntries) || (maxCapacity > 0 && bytes > maxCapacity))) {
            Object key = oldest.next();
            bytes -= ((Cache) entries.get(key)).getSize(context);
            remove(key);
        }
    }

    private void remove(Object key) {
        loadTimes.remove(key);
        ((Cache) entries.remove(key)).delete(context, true);
    }
}

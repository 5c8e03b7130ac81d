/*
 * Keeps CacheFeedRef entries keyed by feed url in a queueing cache and answers FeedManager lookups
 * from them. load attaches this cache to each ref so the ref can reach the loader. loadFeed hands
 * the url to the base load with a FeedCacheCallback, so the caller receives Feed objects. init
 * applies TTL, capacity and reap settings from AppProperties.
 */
package com.cyvotia.app572368.feed.cache;

import android.content.Context;

import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.cache.task.QueueingCache;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.feed.FeedManager;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.loader.FeedLoader;
import com.cyvotia.app572368.util.StorageUtils;

public final class FeedCache extends QueueingCache implements FeedManager {

    private FeedLoader loader;

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public final boolean load(Comparable url, Cache data) {
        ((CacheFeedRef) data).setCache(this);
        return super.load(url, data);
    }

    public final FeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed getFeed(String url) {
        // Returns null for an uncached url; a cached but unloaded ref also gives a null feed.
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        if (ref != null) {
            return ref.getFeed();
        } else {
            return null;
        }

    }

    @Override
    public final Feed findFeed(String url) {
        return getFeed(url);
    }

    @Override
    public final Entity getEntity(String feedUrl, String entryUrl) {
        // Null when the feed is not cached, as for an entry it does not hold.
        Feed feed = getFeed(feedUrl);
        return feed == null ? null : feed.findByUrl(entryUrl);
    }

    @Override
    public final void loadFeed(String url, ResultCallback cb) {
        super.load(url, new FeedCacheCallback(this, cb));
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
        // The capacity key depends on storage, and both default to 5242880 bytes (5 MiB).
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacity(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacity(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1L));
    }

    @Override
    public final void clearCache() {
        clear();
    }

    @Override
    protected final boolean isCacheDisabled() {
        return true;
    }
}

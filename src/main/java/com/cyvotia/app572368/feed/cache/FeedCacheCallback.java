/*
 * Adapts a caller's ResultCallback to cache events by unwrapping each CacheFeedRef into its Feed
 * before forwarding; messages and errors pass straight through.
 */
package com.cyvotia.app572368.feed.cache;

import com.cyvotia.app572368.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback {
    final FeedCache cache;
    final ResultCallback cb;

    FeedCacheCallback(FeedCache cache, ResultCallback cb) {
        this.cache = cache;
        this.cb = cb;
    }

    @Override
    public final void onResult(Object data, Integer state) {
        // data must be a CacheFeedRef, or the cast throws; an unloaded ref forwards a null feed.
        CacheFeedRef feedRef = (CacheFeedRef) data;

        cb.onResult(feedRef.getFeed(), state);
    }

    @Override
    public final void onProgress(Object data, Integer state) {
        CacheFeedRef feedRef = (CacheFeedRef) data;
        cb.onProgress(feedRef.getFeed(), state);
    }

    @Override
    public final void onMessage(String message) {
        cb.onMessage(message);
    }

    @Override
    public final void onError(Exception e, Integer state) {
        cb.onError(e, state);
    }
}

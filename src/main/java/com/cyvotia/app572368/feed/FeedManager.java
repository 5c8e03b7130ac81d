/*
 * Contract for feed access keyed by feed url, with entries found by feed url plus entry url. Only
 * loadFeed reports through a ResultCallback; the other lookups return directly.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;

public interface FeedManager {
	Feed findFeed(String url);
	Feed getFeed(String url);
	Entity getEntity(String url, String entryUrl);
	/**
	 * Returns nothing; the outcome reaches the caller only through callback.
	 */
	void loadFeed(String url, ResultCallback callback);
	void clearCache();
}

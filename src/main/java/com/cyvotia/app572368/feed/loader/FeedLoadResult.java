/*
 * Outcome subtype that also carries the parsed Feed, which stays null until BaseFeedLoader.parse
 * sets it.
 */
package com.cyvotia.app572368.feed.loader;

import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.processing.AbstractOutcome;

public final class FeedLoadResult extends AbstractOutcome {

    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}

/*
 * The loader type FeedCache holds, built with a null parser and a null downloader.
 */
package com.cyvotia.app572368.feed.loader;

public final class FeedLoader extends BaseFeedLoader {

    protected FeedLoader() {
        super(null, null);
    }

}

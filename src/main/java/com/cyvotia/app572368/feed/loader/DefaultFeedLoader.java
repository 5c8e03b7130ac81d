/*
 * BaseFeedLoader with a caller-supplied parser and downloader, adding no behaviour of its own.
 */
package com.cyvotia.app572368.feed.loader;

import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.feed.FeedParser;

public final class DefaultFeedLoader extends BaseFeedLoader {
    public DefaultFeedLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }

}

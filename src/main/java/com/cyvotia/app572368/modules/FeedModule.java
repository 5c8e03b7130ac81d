/*
 * Builds the feed pipeline: a fallback downloader pairing an HTTP downloader with a URL
 * downloader, a loader that parses what it downloads, and the feed manager. Both downloaders share
 * one size limit taken from the system properties. release destroys the shared downloader before
 * the base release runs.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.k.FallbackDownloader;
import com.cyvotia.app572368.k.HttpDownloader;
import com.cyvotia.app572368.k.UrlDownloader;
import com.cyvotia.app572368.feed.FeedManager;
import com.cyvotia.app572368.feed.loader.DefaultFeedLoader;
import com.cyvotia.app572368.feed.parser.FeedParser;
import com.cyvotia.app572368.l.FeedLoader;

import java.io.IOException;

public final class FeedModule extends ServiceModule {
	
	
	private FeedManager feedManager;
	private DefaultFeedLoader feedDisplayer;
	private Downloader feedDownloader;
	
	@Override
	protected final boolean initialize(Context context) {
		
		// create feed content provider
		HttpDownloader httpDownloader = new HttpDownloader(context);
		UrlDownloader urlDownloader = new UrlDownloader(context);
		final AppProperties properties = AppProperties.getInstance();
		
		// The default of 5242880 bytes is 5 × 1024 × 1024, or 5 MB, and applies when
		// feed.provider.maxDataSizeBytes is not set.
		long maxDataSizeBytes = properties.getLong("feed.provider.maxDataSizeBytes", 5242880L);
		httpDownloader.setMaxSize( maxDataSizeBytes );
		// Copies the limit as the HTTP downloader holds it, so both sides of the fallback use one
		// value.
		urlDownloader.setMaxSize( httpDownloader.getMaxSize() );
		// The downloader is initialized before it is handed to the parsing loader below.
		feedDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
		feedDownloader.init(context);
		
		// create the loader that parses the downloaded feed content
		FeedParser parser = new FeedParser();
		feedDisplayer = new DefaultFeedLoader(parser, feedDownloader);

		feedManager = new FeedLoader(context);
		
		return true;
	}
	
	public final FeedManager getFeedManager() {
		return feedManager;
	}

	public final DefaultFeedLoader getFeedDisplayer() {
		return feedDisplayer;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
		if (feedDownloader != null) {
			feedDownloader.destroy(context);
		}
		super.release(context);
	}
}

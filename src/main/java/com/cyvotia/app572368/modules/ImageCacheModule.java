/*
 * Assembles the image cache. A size-limited downloader pair feeds a bitmap decoder, and the
 * decoder feeds the cache. The cache's saved state is loaded from a cache-directory store when the
 * module starts and saved back when it is released. onStart and onStop are passed on to the cache
 * behind a null check, because they can arrive before initialize has created it.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.cache.store.CacheDirStore;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.k.FallbackDownloader;
import com.cyvotia.app572368.k.HttpDownloader;
import com.cyvotia.app572368.k.UrlDownloader;
import com.cyvotia.app572368.image.cache.ImageCache;
import com.cyvotia.app572368.image.cache.ImageCacheFactory;
import com.cyvotia.app572368.image.decode.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheModule extends ServiceModule {
	
	private CacheDirStore imageStore;
	private Downloader imageFetcher;
	private BitmapDecoder imageDecoder;
	private ImageCache imageCache;

	@Override
	protected final synchronized boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// load image provider and load primary image cache
		HttpDownloader httpDownloader = new HttpDownloader(context);
		UrlDownloader urlDownloader = new UrlDownloader(context);
		
		AppProperties configStore = AppProperties.getInstance();
		// Uses the same 5 MB default (5242880 = 5 × 1024 × 1024) as the feed downloader, under its
		// own property key.
		long maxDataSizeBytes = configStore.getLong("image.provider.maxDataSizeBytes", 5242880L);
		httpDownloader.setMaxSize( maxDataSizeBytes );
		urlDownloader.setMaxSize( httpDownloader.getMaxSize() );
		
		imageFetcher = new FallbackDownloader(httpDownloader, urlDownloader);
		imageFetcher.init(context);
		
		imageDecoder = new BitmapDecoder(imageFetcher);
		imageCache = new ImageCache(context);
		imageCache.setDecoder(imageDecoder);
		
		// The factory receives the cache it serves. The attempt limit defaults to 5, and configure
		// runs only after the decoder, factory and limit are set.
		imageCache.setCacheFactory(new ImageCacheFactory(imageCache));
		imageCache.setMaxAttempts(configStore.getInt("image.cache.maxAttempts", 5));
		imageCache.configure(context);
		
		imageStore = new CacheDirStore("image.cache");
		// Loading runs last, once the cache is configured, so restored entries go into a ready
		// cache.
		imageStore.load(context, imageCache);
		
		return true;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
		// Relies on initialize having set imageStore; the base class calls release only after a
		// start that succeeded.
		imageStore.save(context, imageCache);
	}
	
	@Override
	public final void onStart(Context context) {
		if (imageCache != null) {
			imageCache.onStart();
		}
		super.onStart(context);
	}
	
	@Override
	public final void onStop(Context context) {
		if (imageCache != null) {
			imageCache.onStop();
		}
		super.onStop(context);
	}

	public final ImageCache getImageCache() {
		return imageCache;
	}
	
}

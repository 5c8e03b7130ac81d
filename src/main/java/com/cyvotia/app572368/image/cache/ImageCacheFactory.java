package com.cyvotia.app572368.image.cache;

import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.cache.CacheFactory;
import com.cyvotia.app572368.config.AppProperties;

/**
 * Factory used to create the ImageCacheRef entries of an ImageCache.
 *
 */
public final class ImageCacheFactory implements CacheFactory {

	/**
	 * @param cache the image cache set on every created ref
	 */
	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}

	private ImageCache cache;

	@Override
	public final Cache create(@SuppressWarnings("all") Comparable key) {
		// Keys must be String URLs. Any other Comparable throws ClassCastException here.
		final String url = (String) key;
		
		// remember image ref is the 
		// specific cache file for images.
		final ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		
		// The thumbnail size comes from properties and falls back to 100 by 100. It replaces the
		// ref's own defaults.
		ref.setThumbWidth(AppProperties.getInstance()
				.getInt("image.thumbnail.width", 100));
		
		ref.setThumbHeight(AppProperties.getInstance()
				.getInt("image.thumbnail.height", 100));
		
		// set the image cache on the ref
		ref.setImageCache(this.cache);
		return ref;
	}
}

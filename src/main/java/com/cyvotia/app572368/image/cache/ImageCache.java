package com.cyvotia.app572368.image.cache;

import android.content.Context;

import com.cyvotia.app572368.cache.Cache;
import com.cyvotia.app572368.cache.task.QueueingCache;
import com.cyvotia.app572368.config.AppProperties;
import com.cyvotia.app572368.image.decode.BitmapDecoder;
import com.cyvotia.app572368.util.StorageUtils;

/**
 * Image cache built on the {@see QueueingCache}, caching
 * bitmaps on the filesystem. For this particular implementation
 * the thumbnails are used rather than the large files.
 *
 */
public final class ImageCache extends QueueingCache {

	/**
	 * Decoder of the ImageCache that is used during the
	 * remote fetch operation.
	 */
	private BitmapDecoder decoder;

	/**
	 * Sets up the {@see QueueingCache} with properties obtained from
	 * the application properties. These properties include:
	 * 
	 * <ul>
	 * <li>(int) 'image.cache.initialCapacity' <br>Initial capacity of the cache.</li>
	 * <li>(int) 'image.cache.maxCapacity'<br>The max number of cache items allowed by
	 *  the cache.</li>
	 * </ul>
	 *
	 * @param context Application context
	 */
	public ImageCache(Context context) {
		// When the properties are unset, the cache starts with room for 1 entry and allows at most
		// 200.
		super(context, 
				AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
				AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
							
	}

	/**
	 * An override to reset a few properties on the the default cache. 
	 * 
	 * @param context
	 */
	@Override
	public final void configure(Context context) {
		// let the caching configure first
		super.configure(context);
		
		// set the default stale time of the cache from properties
		setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 
						1000 * 60 * 10));
		
		// The TTL set above defaults to 600000 (10 x 60 x 1000). Both branches default to 5242880
		// bytes (5 x 1024 x 1024) and differ only in the property key read. The reap cycle
		// defaults to 60000.
		if (StorageUtils.isExternalStorageMounted()) {
			// caching limit when the sd card is available
			setMaxCapacity(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 
						1024 * 1024 * 5));
		} else {
			// caching limit without the sd card
			setMaxCapacity(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 
						1024 * 1024 * 5));
		}
		
		// sets the amount of time the content reaper 
		// will wait until the next reaping event
		setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 
						1000 * 60));
		
	}

	/**
	 * @return the decoder
	 */
	public final BitmapDecoder getDecoder() {
		// Null until setDecoder is called. In that case ImageCacheRef.fetchRemote returns
		// 268435713.
		return decoder;
	}

	/**
	 * @param decoder the decoder to set
	 */
	public final void setDecoder(BitmapDecoder decoder) {
		this.decoder = decoder;
	}

	/**
	 * Registers this cache on the ref before loading it.
	 */
	@Override
	public final boolean load(@SuppressWarnings("all") Comparable url, 
			Cache holder) {
		((ImageCacheRef)holder).setImageCache(this);
		// The ref gets this cache first so its fetchRemote can reach the decoder. A holder that is
		// not an ImageCacheRef throws ClassCastException.
		return super.load(url, holder);
	}
}

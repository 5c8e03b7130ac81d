package com.cyvotia.app572368.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.cache.remote.RemoteCachePersistable;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.image.decode.BitmapResult;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.ui.SafeBitmapDrawable;
import com.cyvotia.app572368.util.ImageUtils;
import com.cyvotia.app572368.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * An image is a little bit different in that it keeps track of a few scenarios.
 * 
 * ImageCacheRef is not persisted anywhere else in the Android other than in the file
 * cache. Therefore, when a thumbnail or persistence request is made, the file
 * cache is always accessed.
 *
 */
public final class ImageCacheRef extends RemoteCachePersistable {
	
	/**
	 * The lightweight thumbnail of the image.
	 */
	private Bitmap thumbnail;
	
	/**
	 * Drawable wrapping the thumbnail.
	 */
	private SafeBitmapDrawable drawable;
	
	
	/**
	 * Image cache which is responsible for loading this object.
	 * this is so we can get it's decoder instances.
	 */
	private ImageCache imageCache;
	
	/*
	 * Thumbnail width and height. 
	 */
	private int thumbWidth = 100;
	/**
	 * Both sizes default to 100. ImageCacheFactory overwrites them from properties for every ref
	 * it creates.
	 */
	private int thumbHeight = 100;
	
	/**
	 * Real image dimensions
	 */
	private Size dimensions;
	
	
	/**
	 * Loads the full image from disk into a new drawable.
	 * @param context
	 * @return the drawable, or null if the image could not be loaded
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		// The loaded full bitmap is not recycled here, because the returned drawable keeps it.
		Bitmap b = loadFromDisk(context);
		return (b != null)?
					new SafeBitmapDrawable(ManagerRegistry.getInstance()
						.getResourcesModule().getResources(), b) :
				null;
		
	}
	
	/**
	 * @return the drawable
	 */
	public final SafeBitmapDrawable getDrawable() {
		// try and load some of it
		if (this.drawable == null && thumbnail != null) {
			// Built once from the thumbnail and cached. It stays null until a thumbnail exists,
			// and delete clears it.
			this.drawable = new SafeBitmapDrawable(
					ManagerRegistry.getInstance().getResourcesModule().getResources(),
							thumbnail);
		}
		return this.drawable;
	}
	
	/**
	 * Returns given a context the bitmap. This operation
	 * explicitly loads up the full bitmap from file.
	 * @return
	 */
	private final Bitmap loadFromDisk(Context context) {
		// Returns null when the file is missing or decoding fails. IOException and
		// OutOfMemoryError are reported, not thrown. The caller owns the returned bitmap.
		Bitmap b = null;
		final File f = getFile(context);
		if (f.exists()) {
			try {
				LoggerModule.getLogger().info("Loading image from disk");
				
				b = ImageUtils.decodeFile(f);
				
				// record the dimenions if we can
				recordDimensions(b);
			    
			} catch (IOException ex) {
				ErrorReporter.report(ex);
				
			} catch (OutOfMemoryError ex) {
				ErrorReporter.report(ex);
			}
		}
		return b;
	}

	/**
	 * Saving an image only writes its thumbnail to disk.
	 */
	@Override
	public final synchronized boolean save(Context context) throws IOException {
		return this.writeThumbnail(context);
	}
	
	private File thumbnailFile(Context context) {
		// The thumbnail sits next to the full image file with "_thumb" appended, so ".../abc"
		// becomes ".../abc_thumb".
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	/**
	 * Writes the current thumbnail to the file
	 * @throws IOException 
	 */
	private boolean writeThumbnail(Context context) throws IOException {
		boolean result = false;
		if (this.thumbnail != null) {
			final File f = thumbnailFile(context);
			// An existing thumbnail file is never overwritten and counts as success. The result is
			// false only when there is no thumbnail.
			if (!f.exists()) {
				OutputStream os = null;
				try {
					if (this.thumbnail != null) {
						os = new FileOutputStream(f);
						this.thumbnail.compress(Bitmap.CompressFormat.PNG, 
								90, os);
						result = true;
					} else {
						LoggerModule.getLogger().error("Thumbnail is null, but CANNOT BE!");
					}
				} finally {
					// Closing in finally releases the stream even when compress throws. The
					// IOException still reaches the caller.
					if (os != null) os.close();
				}
			} else {
				result = true;
			}
		} 
		return result;
	}

	/**
	 * Saves the bitmap to disk
	 * @param context
	 * @param b
	 * @return
	 * @throws IOException 
	 */
	private boolean saveBitmap(Context context, Bitmap b) throws IOException {
		boolean result = false;
		final File f = getFile(context);
		// An existing full image file is kept as it is and counts as success. A null bitmap
		// returns false.
		if (!f.exists()) {
			if (b != null) {
				OutputStream os = null;
				try {
					os = new FileOutputStream(f);
					b.compress(Bitmap.CompressFormat.PNG, 90, os);
					result = true;
				} finally {
					if (os != null) os.close();
				}
			}
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * If the bitmap has been recycled return false
	 */
	@Override
	public final boolean isLoaded() {
		return (thumbnail != null && !thumbnail.isRecycled());
	}

	/**
	 * Cleans up the bitmap
	 * @param deleteFiles
	 * @return
	 */
	@Override
	public final synchronized boolean delete(Context context, boolean deleteFiles) {
 		// Recycling comes before dropping the reference. The drawable is cleared too, so
 		// getDrawable cannot return the recycled thumbnail.
 		if (this.thumbnail != null) {
 			this.thumbnail.recycle();
 			this.thumbnail = null;
 		}
 		this.drawable = null;
 		// Only deleteFiles deletes the thumbnail file here. The full image file is left to
 		// super.delete.
 		if (deleteFiles) {
 			final File f = thumbnailFile(context);
 			if (f.exists()) {
 				f.delete();
 			}
 		}
		return super.delete(context, deleteFiles);
	}

	/**
	 * Loads the image with the thumbnail 
	 * bitmap. 
	 */
	@Override
	protected final int readState(Context context) {
		Bitmap b = null;
		final File thumbnailFile = thumbnailFile(context);
		// Starts at 16777233. It becomes 268435457 when there is no thumbnail file and no usable
		// full image, 268435473 on IOException, and 268435472 on OutOfMemoryError.
		int result = 16777233;
		try {
			// The full image is loaded even when a thumbnail file exists, so its dimensions get
			// recorded. It is always recycled below.
			b = loadFromDisk(context);
			try {
				// always check for the thumbnail... if it's just
				// large then read from disk
				if (thumbnailFile.exists()) {
					this.thumbnail = ImageUtils.decodeFile(thumbnailFile);
				} else {
					if (b == null) {
						result = 268435457;
					} else {
						// if the thumbnail cannot be loaded
						// let's get one, as this is common
						this.thumbnail = ImageUtils.scaleBitmap(b,
										this.thumbWidth, this.thumbHeight);
						// save it
						writeThumbnail(context);
					}
				}
				
			} finally {
				// always recycle the bitmap
				if (b != null) b.recycle();
			}
			
		} catch (IOException ex) {
			result = 268435473;
			ErrorReporter.report(ex);
			
		} catch (OutOfMemoryError ex) {
			result = 268435472;
			ErrorReporter.report(ex);
		}
		
		return result;
	}
	
	
	/**
	 * Using the decoder of the owning ImageCache this task
	 * will perform the actual fetching. 
	 */
	@Override
	protected final int fetchRemote(Context context, 
				ResultCallback listener) {
		int code;
		
		// get the decoder from the parent caching instance
		// and pass in our cache ref (not the resultCallback).
		if (imageCache.getDecoder() != null) {
			LoggerModule.getLogger().info("Loading image from provider");
			
			final BitmapResult result = (BitmapResult)imageCache
						.getDecoder().process(this, listener);
			
			// The decoder's code is kept unless saving below throws, which replaces it with
			// 268435473.
			code = result.getCode();
			
			// return the failed case if there is no bitmap.
			if (result.getBitmap() != null) {
				Bitmap fullBitmap = null;
				try {
					fullBitmap = result.getBitmap();
					if (fullBitmap != null) {
						// record the full image dimensions
						recordDimensions(fullBitmap);
						
						
						// Order matters here. The full image is saved first, then the thumbnail is
						// scaled from it and written. The full bitmap is recycled afterward in
						// finally, so the ref keeps only the thumbnail.
						try {
							// second, let's save the real bitmap
							saveBitmap(context, fullBitmap);
							
							// third lets replace the thumbnail
							this.thumbnail = ImageUtils.scaleBitmap(
									fullBitmap, this.thumbWidth, this.thumbHeight);
						
							writeThumbnail(context);
							
						} catch (IOException e) {
							code = 268435473;
							ErrorReporter.report(e);
						}
					}
				} finally {
					if (fullBitmap != null) fullBitmap.recycle();
				}
			} 
		} else {
		    code = 268435713; // no decoder set yet
		}
		
		return code;
	}

	/**
	 * Sets the image cache 
	 * @param imageCache
	 */
	protected final void setImageCache(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * @param thumbWidth the thumbWidth to set
	 */
	public final void setThumbWidth(int thumbWidth) {
		this.thumbWidth = thumbWidth;
	}

	/**
	 * @param thumbHeight the thumbHeight to set
	 */
	public final void setThumbHeight(int thumbHeight) {
		this.thumbHeight = thumbHeight;
	}
	
	/**
	 * @return the dimensions
	 */
	public final Size getDimensions() {
		// Never returns null. An empty Size is created when no bitmap has been measured yet.
		if (this.dimensions == null) {
			this.dimensions = new Size();
		}
		return this.dimensions;
	}
	
	/**
	 * Records dimensions 
	 * @param bitmap
	 */
	private final void recordDimensions(Bitmap bitmap) {
		if (bitmap != null) {
			if (this.dimensions == null) {
				this.dimensions = new Size();
			}
			this.dimensions.width = bitmap.getWidth();
			this.dimensions.height = bitmap.getHeight();
		}
	}
}

package com.cyvotia.app572368.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app572368.processing.AbstractOutcome;

/**
 * Holds the decoded bitmap. It stays null unless decoding produced one.
 */
public final class BitmapResult extends AbstractOutcome {

	/**
	 * usual placeholder for generating bitmaps
	 */
	private Bitmap bitmap;

	/**
	 * @return the bitmap
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap
	 *            the bitmap to set
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

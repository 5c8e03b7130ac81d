/*
 * Turns a downloaded response stream into a bitmap. parse decodes the stream and records the
 * bitmap and a result code on the outcome. That outcome must be the BitmapResult made by
 * createOutcome, because parse casts it.
 */
package com.cyvotia.app572368.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app572368.k.Downloader;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.io.SkipFullyInputStream;
import com.cyvotia.app572368.processing.Outcome;
import com.cyvotia.app572368.processing.ResponseProcessor;
import com.cyvotia.app572368.processing.UrlProvider;

import java.io.InputStream;

/**
 * 
 * Decodes the downloaded stream into a bitmap result.
 *
 */
public final class BitmapDecoder extends ResponseProcessor {

	/**
	 * 
	 * @param downloader
	 */
	public BitmapDecoder(Downloader downloader) {
		super(downloader);
	}

	@Override
	public final void parse(Outcome result, UrlProvider provider,
								InputStream is) {

		// get the result
		final BitmapResult savingResult = (BitmapResult) result;
		
		// check the url extension
		final String url = provider.getUrl().toLowerCase();
		
		try {
			final Bitmap b;
			
			// jpegs need a workaround
			if (url.endsWith("jpg"))  {
				// Only URLs whose lowercased form ends in jpg are decoded through
				// SkipFullyInputStream, which keeps skipping until the requested count is met or
				// the stream stops advancing.
				b = BitmapFactory.decodeStream(
							new SkipFullyInputStream(is));
			} else {
				b = BitmapFactory.decodeStream(is);
			}
			
			if (b != null) {
				savingResult.setBitmap(b);
				savingResult.setCode(16777217);
				
			} else {
				// A null decode sets a different code and leaves the bitmap unset.
				savingResult.setCode(268435457);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory is reported and turned into a code instead of being thrown.
			ErrorReporter.report(e);
			savingResult.setCode(268435472);
			
		} 
	}

	@Override
	public final Outcome createOutcome() {
		return new BitmapResult();
	}
}

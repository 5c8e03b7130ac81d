package com.cyvotia.app572368.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A very simple {@see java.io.InputStream} whose skip keeps skipping until the
 * requested number of bytes has been skipped or the underlying stream stops
 * advancing. Used when decoding JPEGs. Only the skip method is overridden.
 */
public final class SkipFullyInputStream extends FilterInputStream {

	/**
	 * Simple takes a delegate InputStream and adds the functionality
	 * @param inputStream
	 */
	public SkipFullyInputStream(InputStream inputStream) {
		super(inputStream);
	}

	/**
	 * A wrapper for skip which will actually fully
	 * skip the bytes requested. 
	 * @see java.io.FilterInputStream.skip
	 */
	@Override
	public final long skip(long n) throws IOException {
		// One skip call on the wrapped stream may skip fewer bytes than asked, so this loops. A
		// return of 0 stops it, so the result can be below n.
		long remaining = n;
		while (remaining > 0) {
			long skipped = in.skip(remaining);
			if (skipped == 0) break;
			remaining -= skipped;
		}
		// For example, asking for 100 when the stream yields 60 and then 0 returns 60. An n of 0
		// or less returns 0.
		return n - remaining;
	}

}

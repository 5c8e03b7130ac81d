/*
 * Thin wrappers over android.util.Base64 that use NO_WRAP in both directions.
 */
package com.cyvotia.app572368.util;

import android.util.Base64;

/**
 * Base64 on one line, without wrapping, so encoded values can sit in line-based records.
 */
public final class Base64Codec {
	public static final String encode(byte[] data) {
		// Bytes become a String in the platform default charset.
		return new String(encodeToBytes(data));
	}

	public static final byte[] encodeToBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String text) {
		// Trimming first lets a value read with a trailing newline still decode.
		return Base64.decode(text.trim(), Base64.NO_WRAP);
	}

	public static final String decodeToString(String text) {
		return new String(decode(text));
	}
}

/*
 * Maps numeric result codes to short English texts. getMessage puts the localized net_error string
 * in front, giving "prefix: text".
 */
package com.cyvotia.app572368.cache;

import android.content.Context;

import com.cyvotia.app572368.R;

/**
 * Texts for the result codes of downloads, caches and parsers.
 */
public final class ErrorMessages {
	/**
	 * Codes not listed fall to the default: 0x10000110, for instance, yields "unknown result
	 * 0x10000110".
	 */
	public static final String describe(int code) {
		switch (code) {
		case 0x01000000: return "success";
		case 0x01000001: return "data ok";
		case 0x01000010: return "already loaded";
		case 0x01000011: return "loaded from cache";
		case 0x10000000: return "not loaded";
		case 0x10000001: return "not found";
		case 0x10000010: return "out of memory";
		case 0x10000011: return "connection failure";
		case 0x10000100: return "generic failure";
		case 0x10000101: return "no decoder";
		case 0x10000111: return "parse error";
		case 0x10001000: return "connection timeout";
		case 0x10001001: return "malformed url";
		case 0x10001010: return "maximum size exceeded";
		case 0x10001011: return "parser configuration error";
		case 0x10001110: return "no connection";
		default: return "unknown result 0x" + Integer.toHexString(code);
		}
	}

	/**
	 * Needs a Context only for the string resource, and the code part stays in English whatever
	 * the locale.
	 */
	public static final String getMessage(Context context, int code) {
		return context.getString(R.string.net_error) + ": " + describe(code);
	}
}

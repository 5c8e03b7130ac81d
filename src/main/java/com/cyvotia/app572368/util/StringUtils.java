/*
 * Null and blank checks for strings; isNullOrEmpty builds on isBlank and also treats the word null
 * as empty.
 */
package com.cyvotia.app572368.util;

public final class StringUtils {
	public static final boolean isBlank(String text) {
	    // Blank means only characters that trim() strips, such as spaces or tabs.
	    return ((text == null) || (text.trim().length() == 0));
	}
	
	/**
	 * Checks if a String is null, blank or the text "null" (ignoring case and surrounding whitespace).
	 */
	public static final boolean isNullOrEmpty(String text) {
		// For example, " NULL ", "" and null give true; "x" gives false.
		return !isBlank(text) ? text.trim().equalsIgnoreCase("null") : true;
	}
}

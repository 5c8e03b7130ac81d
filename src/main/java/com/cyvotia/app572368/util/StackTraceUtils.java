/*
 * Renders the full printed stack trace of a throwable into a string.
 */
package com.cyvotia.app572368.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraceUtils {
	public static final String stackTraceToString(Throwable e) {
		// The message is returned only if flushing throws; otherwise the printed trace replaces
		// it.
		String returnValue = e.getMessage();
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		e.printStackTrace(printWriter);
		
		try {
			printWriter.flush();
			result.flush();
			returnValue = result.toString();
		} catch (IOException ioe) {
			// Do nothing here.
		}
		
		return returnValue;
	}
}

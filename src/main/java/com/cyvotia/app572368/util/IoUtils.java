/*
 * Reads a whole stream as text, either as one string or as an array of lines.
 */
package com.cyvotia.app572368.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class IoUtils {
	/**
	 * Every line, including the last, ends with "\n", so "a\r\nb" comes back as "a\nb\n". A null
	 * stream gives an empty string. The stream is read to its end but is not closed here.
	 */
	public static final String readText(InputStream in, String encoding) throws IOException {
		String returnValue = "";
		
		if(in != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			while((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			
			returnValue = sb.toString();
		}
		
		return returnValue;
	}
	
	/**
	 * Unlike readText, a null stream gives null here. Each element keeps a trailing "\n".
	 */
	public static final String[] readLines(InputStream in, String encoding) throws IOException {
		String[] returnValue = null;
		
		if(in != null) {
			List lines = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			String line;
			
			while((line = reader.readLine()) != null)
				lines.add(line + "\n");
			
			returnValue = (String[])lines.toArray(new String[lines.size()]); 
		}
		
		return returnValue;
	}
}

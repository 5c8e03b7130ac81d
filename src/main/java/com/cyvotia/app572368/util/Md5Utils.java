/*
 * Computes the lowercase hexadecimal MD5 digest of a string, or returns an empty string if MD5 is
 * unavailable.
 */
package com.cyvotia.app572368.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app572368.error.ErrorReporter;

public final class Md5Utils {
	public static final String md5(String s) {
	    String result = "";
	    
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
		    // getBytes uses the platform default charset, so the digest of non-ASCII input depends
		    // on that charset.
		    digest.update(s.getBytes());
		    byte[] messageDigest = digest.digest();
		    StringBuilder hexString = new StringBuilder();
		    
		    for(int i = 0; i < messageDigest.length; i++) {
		    	String val = Integer.toHexString(0xFF & messageDigest[i]);
		    	// Each byte must give two digits: 0x0A turns into "a" and is padded to "0a", which
		    	// keeps the result 32 characters long.
		    	if(val.length() == 1)
		    		hexString.append("0");
		    	hexString.append(val);
		    }
		    
		    result = hexString.toString();
		} catch (NoSuchAlgorithmException nsae) {
			ErrorReporter.report(nsae);
		}
		
		return result;
	}
}

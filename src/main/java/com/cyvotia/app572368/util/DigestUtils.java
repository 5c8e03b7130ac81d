package com.cyvotia.app572368.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app572368.error.ErrorReporter;

public final class DigestUtils {

	/**
	 * One instance is shared by every call; digest() resets it after each use.
	 */
	static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
	    } catch(NoSuchAlgorithmException ee) {
	        ErrorReporter.report(ee);
	    }
	}
	
	/**
	 * Provides an MD5 Checksum for the string passed in
	 * @param input:  The string to run through MD5.
	 * @return The MD5 checksum for the plain input string.
	 */
	public static String md5Hex(String input) {
		// The input is returned unchanged if MD5 cannot be obtained.
		String output = input;
		
    	try {
            if(digest == null)
            	digest = MessageDigest.getInstance("MD5");

            byte[] digestBytes = digest.digest(input.getBytes());
        	BigInteger digestBigInt = new BigInteger(1, digestBytes);
        	output = digestBigInt.toString(16);
        	
        	// BigInteger drops leading zeros, so pad to 32: a digest starting 0x0F gives 31 digits
        	// and gets one "0".
        	while(output.length() < 32) {
        		output = "0" + output;
            }
    	} catch(NoSuchAlgorithmException ee) {
    		ErrorReporter.report(ee);
    	}
				
		return output;
	}
}

/*
 * Joins the non-empty parts of an Android Address into one line separated by spaces.
 */
package com.cyvotia.app572368.util;

import android.location.Address;

public final class AddressUtils {
	/**
	 * The parts go in this order: feature name, each address line, locality, admin area, country;
	 * null or empty parts are skipped. Example: feature "A", one line "B" and country "C" give "A
	 * B C" once the trailing space is trimmed. getMaxAddressLineIndex is -1 when there are no
	 * lines, so the loop does not run.
	 */
	public static final String formatAddress(Address address) 
	{
		StringBuilder returnValue = new StringBuilder();
	    if(!StringUtils.isNullOrEmpty(address.getFeatureName()))
	    {
	        returnValue.append(address.getFeatureName());
	        returnValue.append(" ");
	    }
	    for (int i=0;i<=address.getMaxAddressLineIndex();i++) 
	    {
	        if(!StringUtils.isNullOrEmpty(address.getAddressLine(i)))
	        {
	            returnValue.append(address.getAddressLine(i));
	            returnValue.append(" ");
	        }
	    }
	    if (!StringUtils.isNullOrEmpty(address.getLocality()))
	    {
	        returnValue.append(address.getLocality());
	        returnValue.append(" ");
	    }
	    if (!StringUtils.isNullOrEmpty(address.getAdminArea()))
	    {
	        returnValue.append(address.getAdminArea());
	        returnValue.append(" ");
	    }
	    if (!StringUtils.isNullOrEmpty(address.getCountryName()))
	    {
	        returnValue.append(address.getCountryName());
	        returnValue.append(" ");
	    }
	    return returnValue.toString().trim();
	}
}

/*
 * Holds shared date formats and parses feed dates by trying RFC 1123 first, then ISO 8601, then
 * RFC 1123 without seconds.
 */
package com.cyvotia.app572368.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.cyvotia.app572368.error.ErrorReporter;

public final class DateUtils {
	public static final DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat rfc1123ShortFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	/**
	 * These three use the default locale, unlike the RFC formats, which need English day and month
	 * names.
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	public static final DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
	public static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

    public static Date parseDate(String date) {
        Date pubDate = null;

        // Returns null when all three formats fail; the error that gets logged is the one from the
        // first attempt, RFC 1123.
        try {
            pubDate = rfc1123Format.parse(date);
        } catch(Exception ee) {
            try {
                String correctIso;

                // SimpleDateFormat's z reads a GMT offset, so the ISO zone is rewritten first. A
                // trailing "Z" becomes "GMT-00:00"; any other value gets "GMT" inserted before its
                // last six characters, so a suffix "+05:30" becomes "GMT+05:30".
                if(date.endsWith("Z"))
                    correctIso = date.substring(0, date.length() - 1) + "GMT-00:00";
                else
                    correctIso = date.substring(0, date.length() - 6) + "GMT" + date.substring(date.length() - 6, date.length());
                
                pubDate = isoFormat.parse(correctIso);
            } catch (Exception e) {
                // Also a date too short for the ISO fix-up above, or a null date.
                try {
                    pubDate = rfc1123ShortFormat.parse(date);
                } catch (Exception e1) {
                    ErrorReporter.logError(date, ee);
                }
            }
        }

        return pubDate;
    }

    
}

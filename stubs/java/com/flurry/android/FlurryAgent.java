// Stand-in for the Flurry analytics library (its entry class FlurryAgent), used here because that library is not
// served by any registry. It keeps session start/end, events and logged errors, and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	public static String sessionKey;
	public static boolean sessionActive;
	public static int sessionStarts;
	public static int sessionEnds;
	public static final List<Object[]> events = new ArrayList<Object[]>();
	public static final List<String[]> errors = new ArrayList<String[]>();

	// Called before each session start; nothing to keep.
	public static void a() {
	}

	// Session start.
	public static void onStartSession(Context context, String key) {
		sessionKey = key;
		sessionActive = true;
		sessionStarts++;
	}

	// Session end.
	public static void onEndSession(Context context) {
		sessionActive = false;
		sessionEnds++;
	}

	// Event with parameters.
	public static void logEvent(String name, Map<String, String> params) {
		events.add(new Object[] { name, params });
	}

	// Error: message, stack trace text, error class name.
	public static void onError(String message, String stack, String errorClass) {
		errors.add(new String[] { message, stack, errorClass });
	}
}

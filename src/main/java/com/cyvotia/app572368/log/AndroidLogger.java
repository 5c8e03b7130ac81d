/*
 * Each method here writes to android.util.Log under one tag only when level is at or below that
 * method's threshold. Level starts at 1, and reset only sets it back to 1, so every message is
 * written.
 */
package com.cyvotia.app572368.log;

import android.util.Log;

/**
 * A Logger implementation for Android devices. Levels are
 * 1 = debug, 2 = info, 3 = warn, 4 = error; the default level is debug.
 *
 */
public final class AndroidLogger extends Logger {

	/**
	 * Lower values allow more output. For example, level 3 would pass warn and error but drop
	 * debug and info.
	 */
	private int level = 1;
	
	@Override
	public final boolean isDebugEnabled() {
		return level <= 1;
	}
	
	@Override
	public final boolean isInfoEnabled() {
		return level <= 2;
	}

	@Override
	public final void debug(String val) {
		if (level <= 1)
			Log.d("CyvoTia", val);
	}

	@Override
	public final void error(String val) {
		if (level <= 4)
			Log.e("CyvoTia", val);
	}
	
	@Override
	public final void errorWithCause(String val, Throwable t) {
		if (level <= 4)
			Log.e("CyvoTia", val, t);
	}
	
	@Override
	public final void info(String val) {
		if (level <= 2)
			Log.i("CyvoTia", val);
	}

	@Override
	public final void warn(String val) {
		if (level <= 3)
			Log.w("CyvoTia", val);
	}
	
	@Override
	public final void warnWithCause(String val, Throwable t) {
		if (level <= 3)
			Log.w("CyvoTia", val, t);
	}
	
	public final void reset() {
		level = 1;
	}

}

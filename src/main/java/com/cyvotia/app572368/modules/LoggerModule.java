/*
 * Holds the app's Android logger and exposes it statically by fetching this module from the
 * manager registry. The constructor creates the logger, so getLogger works before initialize,
 * which only resets it.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.log.AndroidLogger;
import com.cyvotia.app572368.log.Logger;

public final class LoggerModule extends ServiceModule {
	
	private AndroidLogger logger;
	
	public LoggerModule() {
		logger = new AndroidLogger();
	}

	@Override
	protected final boolean initialize(Context context) {
		if (logger != null) {
			logger.reset();
		}
		return true;
	}
	
	public static final Logger getLogger() {
		LoggerModule loggerModule = (LoggerModule) ManagerRegistry.getInstance().getManager(ManagerRegistry.LOGGER_KEY);
		return loggerModule.logger;
	}
	
}

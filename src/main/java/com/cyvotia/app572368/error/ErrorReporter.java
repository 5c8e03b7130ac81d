package com.cyvotia.app572368.error;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.log.Logger;
import com.cyvotia.app572368.modules.LoggerModule;

public final class ErrorReporter {

	/**
	 * Forwards to the analytics module when one is registered. Without a logger it prints the stack
	 * trace instead.
	 */
	public final static void report(Throwable e){
		if( ManagerRegistry.getInstance().getAnalyticsModule() !=  null )
			ManagerRegistry.getInstance().getAnalyticsModule().logError(e);
		
		final Logger logger = LoggerModule.getLogger();
		if( logger != null )
		logger.errorWithCause(e.getMessage(), e);
		else 
			e.printStackTrace();
	}
	
	public final static void logError(String msg, Throwable e){
		// Logged at warn level with the cause attached. Unlike report, this assumes a logger is
		// set.
		LoggerModule.getLogger().warnWithCause(msg, e);
	}
	
	public final static void logWarning(String msg, Throwable e){
		// Keeps only the cause's message, not its stack trace.
		LoggerModule.getLogger().warn(msg + ":" + e.getMessage());
	}
	
	
}

package com.cyvotia.app572368.log;

/**
 * CyvoTia Logger base class.
 */
public abstract class Logger {

	/**
	 * Returns if debugging is enabled
	 */
	public abstract boolean isDebugEnabled();

	/**
	 * Returns if info level statements are logged
	 */
	public abstract boolean isInfoEnabled();
	
	/**
	 * Debug level statement
	 * @param val
	 */
	public abstract void debug(String val);
	
	/**
	 * Error level statement
	 * @param val
	 */
	public abstract void error(String val);

	/**
	 * Error level statement with associative stacktrace
	 * @param val
	 * @param t
	 */
	public abstract void errorWithCause(String val, Throwable t);
	
	/**
	 * Info level statement
	 * @param val
	 */
	public abstract void info(String val);
	
	/**
	 * Warning level statement
	 * @param val
	 */
	public abstract void warn(String val);
	
	/**
	 * Warning level statement with associative stacktrace
	 * @param val
	 * @param t
	 */
	public abstract void warnWithCause(String val, Throwable t);
	
}

package com.cyvotia.app572368.sql;

/**
 * Wraps a query result set.
 *
 */
public abstract class QueryResult {

	public abstract boolean hasCurrent();
	
	/**
	 * The read methods consume the current row. Check hasCurrent before each call.
	 */
	public abstract boolean readBoolean();
	
	public abstract boolean hasColumn(String name);
	
	public abstract long readLong();
	
    /**
     * Closes the QueryResult.
     */
	public abstract void close();
}

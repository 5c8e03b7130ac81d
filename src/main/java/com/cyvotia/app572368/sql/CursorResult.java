/*
 * Reads single values from an Android Cursor for dependency checks, with a flag that tells whether
 * a current row exists.
 */
package com.cyvotia.app572368.sql;

import android.database.Cursor;

/**
 * {@link QueryResult} implementation wrapping an <code>android.database.Cursor</code>.
 *
 */
public final class CursorResult extends QueryResult {

	private Cursor cursor;
	private boolean hasRow = false;
	
	public CursorResult(Cursor cursor) {
		super();
		this.cursor = cursor;
		// Moves to the first row; hasRow is false when the result is empty.
		this.hasRow = cursor.moveToFirst();
	}
	
	public final boolean hasCurrent() {
		return hasRow;
	}
	
	/**
	 * Reads column index 1 of the current row, true only for the value 1, then advances. Call it
	 * only while hasCurrent() is true.
	 */
	public final boolean readBoolean() {
		boolean result = false;
		if(cursor.getInt(1) == 1) {
			result = true;
		}
		hasRow = cursor.moveToNext();
		return result;
	}
	
	public final long readLong() {
		long value = cursor.getLong(1);
		hasRow = cursor.moveToNext();
		return value;
	}
	
	/**
	 * getColumnIndex gives -1 for a column that is not there.
	 */
	public final boolean hasColumn(String name) {
		boolean result = false;
		int ix = cursor.getColumnIndex(name);
		if(ix >= 0) {
			result = true;
		}
		return result;
	}
	
    /**
     * Closes the QueryResult.
     */
	public final void close() {
		cursor.close();
	}
	

}

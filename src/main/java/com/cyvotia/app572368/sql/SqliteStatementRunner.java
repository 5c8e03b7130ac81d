/*
 * Runs statements against one SQLiteDatabase. A query returns a CursorResult that the caller must
 * close; updates and inserts compile, execute and close a statement.
 */
package com.cyvotia.app572368.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementRunner extends AssetStatementRunner  {
	
	private SQLiteDatabase	db;
	
	public SqliteStatementRunner(SQLiteDatabase db, String assetPath) {
		super(assetPath);
		this.db = db;
	}
	
	public final QueryResult query(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		return new CursorResult(cursor);
	}

	public final void runUpdate(String sql) 
	{
		// The statement is closed in finally even when execute throws; the exception then reaches
		// runStatements, which logs it.
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	public final void runInsert(String sql) 
	{
		SQLiteStatement stmt = db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}	

}

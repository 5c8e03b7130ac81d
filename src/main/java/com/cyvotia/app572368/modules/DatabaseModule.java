/*
 * Opens the app database through OrmLite. initialize reads the schema version and file name from
 * the config store, installs a factory that builds the helper from them, obtains the helper and
 * starts a TrimEntriesTask. release cancels that task, releases the manager and clears OrmLite's
 * DAO cache. getHelper returns the helper from the last initialize, or null if none was obtained.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.feed.TrimEntriesTask;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.l.DatabaseManager;
import com.cyvotia.app572368.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends ServiceModule {
	
	private OrmLiteSqliteOpenHelper helper;
	int dbVersion;
	String dbName;
	private TrimEntriesTask feedTask = null;
	
	private boolean inMemory = false;

	@Override
	public boolean isEnabled() { return false; }

	@Override
	protected boolean initialize(Context context) {
		dbVersion = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("db.version", 1);
		// When inMemory is set, the name is built from a random number, so each initialize gets a
		// new name, and no trim task is started for it.
		if(inMemory) 
			dbName = Base64Codec.encode(String.valueOf(Math.random()).getBytes());
		else
			dbName = ManagerRegistry.getInstance().getConfigManager().getConfigStore().getProperty("db.name", "appdata.db");
		
		DatabaseHelperFactory helperFactory = new DatabaseHelperFactory(this);
		// The factory must be installed before getHelper, since the helper is built from this
		// module's name and version.
		DatabaseManager.getInstance().setFactory(helperFactory);
		helper = DatabaseManager.getInstance().getHelper(context);
		
		if(helper != null && !inMemory) {
			// Cancels a task left from an earlier initialize before a new one starts.
			if(feedTask != null)
				feedTask.cancel(true);
			
			feedTask = new TrimEntriesTask();
		 	feedTask.execute(context);
		}
		
		return helper != null;
	}

	@Override
	protected void release(Context context) throws IOException {
		try {
			if(feedTask != null) {
				feedTask.cancel(true);
				feedTask = null;
			}
			
			DatabaseManager.getInstance().release();
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			// Runs even when releasing fails, so DAOs cached against the released helper are not
			// handed out later.
			DaoManager.clearCache();
		}
		
		super.release(context);
	}

	public final OrmLiteSqliteOpenHelper getHelper() { return helper; }
}

/*
 * Builds the OrmLite open helper for the database module, handing DbOpenHelper the database name
 * and version that the module holds.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.l.DbOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {
	final DatabaseModule module;
	
	DatabaseHelperFactory(DatabaseModule module) {
		super();
		this.module = module;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		// Reads dbName and dbVersion only when the helper is requested, so
		// DatabaseModule.initialize must set them before asking DatabaseManager for a helper.
		return new DbOpenHelper(context, module.dbName, module.dbVersion);
	}
}

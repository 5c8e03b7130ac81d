/*
 * Creates and upgrades the app's SQLite database by running SQL statements from the bundled assets
 * db_create.xml and db_update.xml through SqliteStatementRunner. A new database gets the create
 * script and then the update script, so a fresh install and an upgraded install both end with the
 * update applied.
 */
package com.cyvotia.app572368.l;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app572368.error.ReportedException;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.sql.SqliteStatementRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * SQLite database helper class
 * <p/>
 * This class performs the initial creation of an SQLite database.
 *
 */
public final class DbOpenHelper extends OrmLiteSqliteOpenHelper {

  private Context context;

  private String dbName;

  /**
   * The framework compares this version with the one stored in the database to decide whether
   * onCreate or onUpgrade runs.
   */
  public DbOpenHelper(Context context, String databaseName, int databaseVersion) {
    super(context, databaseName, null, databaseVersion);
    this.context = context;
    this.dbName = databaseName;
  }

  /**
   * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase,
   * com.j256.ormlite.support.ConnectionSource)
   */
  @Override
  public final void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);

    SqliteStatementRunner runner = new SqliteStatementRunner(sqLiteDatabase, "db_create.xml");

    try {
      // A failure in the create script is reported but not rethrown, so onCreate still goes on to
      // run the update script.
      runner.executeAsset(context);
    } catch (ReportedException e) {
      ErrorReporter.report(e);
    }

    // initialize database updates
    onUpgrade(sqLiteDatabase, connectionSource, 0, 1);
  }

  /**
   * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
   * com.j256.ormlite.support.ConnectionSource, int, int)
   */
  @Override
  public final void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {
    LoggerModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

    // The same db_update.xml runs whenever newVersion exceeds oldVersion, whatever the numbers,
    // such as 0 to 1 from onCreate or 3 to 4 from the framework; an equal or lower new version
    // skips it.
    if (newVersion > oldVersion) {
      // perform some updates
      SqliteStatementRunner runner = new SqliteStatementRunner(sqLiteDatabase, "db_update.xml");

      try {
        runner.executeAsset(context);
      } catch (ReportedException e) {
        // Reported and not rethrown, so the caller of onUpgrade sees no failure.
        ErrorReporter.report(e);

      }
    }
  }
}

/*
 * Keeps one lazily created ORMLite open helper for the whole process, made by a settable factory.
 * release closes and drops it, and the next getHelper then builds a fresh one.
 */
package com.cyvotia.app572368.l;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Holds a single shared database helper instance.
 *
 */
public final class DatabaseManager {

  private static final DatabaseManager INSTANCE = new DatabaseManager();

  private DatabaseManager() {
  }

  public static final DatabaseManager getInstance() {
    return INSTANCE;
  }

  /**
   * Volatile so the unsynchronized first null check in getHelper sees a helper fully published by
   * another thread.
   */
  private volatile OrmLiteSqliteOpenHelper helper = null;
  /*
   * Factory used to create the helper.
   */
  private SqliteOpenHelperFactory factory;

  /**
   * Takes effect only before the first getHelper or after release; an existing helper is not
   * replaced.
   */
  public final void setFactory(SqliteOpenHelperFactory fact) {
   factory=fact;
  }
  /**
   * Returns the shared helper, creating it on first use
   */
  public final OrmLiteSqliteOpenHelper getHelper(Context context) {
    if (helper == null) {
      synchronized (this) {
        if (helper == null) {
          if (factory==null) {
            // Without a set factory, ClassNameProvidedOpenHelperFactory is used and kept for later
            // calls.
            factory=new ClassNameProvidedOpenHelperFactory();
          }
          helper = factory.getHelper(context);
        }
      }
    }
    return helper;
  }

  /**
   * Closes and drops the helper
   */
  public final void release() {
    synchronized (this) {
      if (helper != null) {
        try {
          helper.close();
        } catch (NullPointerException ignore) {
        }
        // The helper is dropped even if close failed, so the next getHelper always creates a new
        // one.
        helper = null;
      }
    }
  }
}

/*
 * Collects the urls of status-1 entries beyond the first maxEntitiesLimit rows with a raw SQLite
 * query on the ORMLite helper's database. It then hands them to FeedEntryPurger inside one ORMLite
 * transaction. The constructor takes the helper from DatabaseManager and creates the Entity and
 * FeedEntity DAOs. These sit in package-visible fields, and the purger receives this object.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app572368.l.DatabaseManager;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Trims stored entries with status 1 down to a maximum count.
 */
public final class EntryTrimmer {

	private OrmLiteSqliteOpenHelper helper;

	Dao entityDao;

	Dao feedEntityDao;

	private TransactionManager transactionManager;

	/**
	 * Throws SQLException when a DAO cannot be created, so no half-built trimmer is returned.
	 */
	public EntryTrimmer(Context context) throws SQLException {

		helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		transactionManager = new TransactionManager(helper
				.getConnectionSource());

	}

	/**
	 * Returns the number of entries purged, 0 when fewer than the limit exist.
	 */
	public final int trimReadEntries(int maxEntitiesLimit) throws SQLException {

		int deleted = 0;

		Cursor c = null;

		Set purgedUrls = null;

		try {

			// No ORDER BY, so which rows fall past the limit follows the order SQLite returns them
			// in.
			final String sql = "SELECT E.url FROM Entity E where E.status=?";

			c = helper.getReadableDatabase().rawQuery(sql,
					new String[] { String.valueOf(1) });

			// With a limit of 100 the loop leaves the cursor on the 101st row. That row and every
			// later one are collected.
			if (c.getCount() >= maxEntitiesLimit) {

				// skip the rows that are kept, the remaining ones are purged
				for (int i = 0; i <= maxEntitiesLimit && c.moveToNext() == true; i++)
					;

				if (!c.isAfterLast()) {

					purgedUrls = new HashSet();

					do {

						purgedUrls.add(c.getString(0));

					} while (c.moveToNext() == true);

				}
			}

			// Closed before the purge transaction; the finally block closes it only if an earlier
			// step threw.
			c.close();

			// The null check covers both no-purge paths: fewer rows than the limit, or exactly the
			// limit, where the skip loop runs past the last row.
			if (purgedUrls != null && purgedUrls.size() > 0) {

				// The purger runs in one transaction, so a failure purges nothing.
				deleted += ((Integer) this.transactionManager
						.callInTransaction(new FeedEntryPurger(this,
								purgedUrls))).intValue();

			}

		} finally {
			if (c != null && c.isClosed() == false)
				c.close();
		}

		// The count is whatever Integer the purger returns, not the number of urls collected.
		return deleted;
	}

}

/*
 * Keeps one feed's entities in SQLite through ORMLite DAOs and implements FeedSync's hooks:
 * listing the entity urls already linked to the feed, finding which remote entities already exist,
 * and inserting, updating or marking entities. Each write runs one of the package's callables in a
 * single transaction on the helper's connection source. It returns that callable's success count,
 * or 0 when the input is null or an SQLException was reported. The two query methods return null
 * instead of a set on failure.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;

import com.cyvotia.app572368.l.DatabaseManager;
import com.cyvotia.app572368.l.FeedSync;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedRepository extends FeedSync {

	private OrmLiteSqliteOpenHelper helper;

	/**
	 * The DAOs and feed are package-visible so the entity callables can use them directly.
	 */
	Dao entityDao;

	Dao feedEntityDao;

	private TransactionManager transactionManager;
	private static final String[] emptyArgs = new String[0];

	Feed feed;

	public FeedRepository(Context context, Feed feed) throws SQLException {

		helper = DatabaseManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);

		this.feed = feed;

		transactionManager = new TransactionManager(helper.getConnectionSource());

	}
	
	@Override
	public final Collection getLocalItems() {

		// The url serves as the entity's id and is joined to FeedEntity.entity_id; the feed id is
		// bound as the only argument.
		final String sql = "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id "
				+ "WHERE F.id=?";
		
		GenericRawResults<String[]> names = null;
		
		Set existingIds = null;

		try {
			
			names = entityDao.queryRaw(sql,String.valueOf( feed.getId() ));
			
			existingIds = new TreeSet();
			
			for (String[] rawResult : names.getResults()) {
				
				existingIds.add( rawResult[0]);
				
			}
		
		} catch (final SQLException e) {
			ErrorReporter.report( e );
		}finally{
			// Raw results hold an open cursor, so they are closed in finally whether or not
			// reading succeeded.
			try {
				
				if( names != null)
				names.close();
				
			} catch (SQLException e) {
			
				ErrorReporter.report( e );
				
			}
		}
		
		return existingIds;

	}

	@Override
	public final Collection getKnownIds(Collection remoteItems) {
		
		Set existingIds = null;
		
		GenericRawResults<String[]> names = null;
		
		// A null or empty input returns null rather than an empty set.
		if ( remoteItems != null && remoteItems.size() > 0) {

			try {
				
				final StringBuilder sb = new StringBuilder();
				
				// The urls are written into the SQL as literals; for example, the urls a and it's
				// give IN ('a','it''s').
				sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				
				int i = 0;
				
				for (final Iterator iterator = remoteItems.iterator(); iterator
						.hasNext();i++) {
					
					final Entity entity = (Entity) iterator.next();

					if( i > 0 )
						sb.append(",");
					
					// quotes inside the url are doubled so the literal stays closed
					sb.append("'");
					sb.append( String.valueOf(entity.getUrl()).replace("'", "''"));
					sb.append("'");
					
				}
				
				sb.append(")");
				
				// emptyArgs is passed because every value is already inlined in the SQL.
				names = entityDao.queryRaw(sb.toString(),emptyArgs);
				
				existingIds = new TreeSet();
				
				for (String[] rawResult : names.getResults()) {
					
					existingIds.add( rawResult[0]);
					
				}

			} catch (SQLException e) {

				ErrorReporter.report(e);

			}finally{
				
				try {
					
					if( names != null)
						names.close();
					
				} catch (SQLException e) {
				
					ErrorReporter.report( e );
					
				}
				
			}

		}

		return existingIds;
	}

	@Override
	public final int insertItems(Collection items) {


		
		if (items != null) {
			
			try {
				// If the callable throws, the transaction is rolled back, the error is reported
				// and 0 is returned.
				return ((Integer) transactionManager
						.callInTransaction(new CreateEntitiesCallable(this,
								items)));
			} catch (final SQLException e) {

				ErrorReporter.report(e);

			}
		}

		return 0;

	}

	@Override
	public final int updateItems(Collection items) {

		if (items != null) {
			try {
				return ((Integer) transactionManager
						.callInTransaction(new UpdateEntitiesCallable(this,
								items)));
			} catch (final SQLException e) {

				ErrorReporter.report(e);

			}
		}

		return 0;

	}

	/**
	 * No rows are removed: each id's entity is given status 1, so the items must be entity id
	 * strings rather than entities.
	 */
	@Override
	public final int deleteItems(Collection items) {
		if (items != null) {
			try {

				return ((Integer) transactionManager
						.callInTransaction(new MarkEntitiesReadCallable(this,
								items)));

			} catch (SQLException e) {

				ErrorReporter.report( e );

			}
		}

		return 0;
	}
	

}

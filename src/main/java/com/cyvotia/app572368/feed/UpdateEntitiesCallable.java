/*
 * Updates each entity in the collection and returns how many updates changed exactly one row;
 * FeedRepository runs it in a transaction.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateEntitiesCallable implements Callable {

		final FeedRepository repository;

		final Collection entities;

		UpdateEntitiesCallable(FeedRepository parent, Collection entities) {
			this.repository = parent;
			this.entities = entities;
		}

		public final Object call() throws SQLException {

			final Calendar c = Calendar.getInstance();

			int successes = 0;

			for (final Iterator iterator = entities.iterator(); iterator
					.hasNext();) {

				// Modified times step one second apart from now, so the first entity gets now+1s
				// and the second now+2s, keeping the collection's order.
				c.add(Calendar.SECOND, 1);

				final Entity entity = (Entity) iterator.next();

				entity.setDateModified(c.getTime());

				boolean success = repository.entityDao.update(entity) == 1;

				if (success)
					successes++;

			}

			return successes;
		}

	}

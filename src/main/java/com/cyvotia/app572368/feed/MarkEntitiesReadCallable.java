/*
 * For each id in the collection, loads the entity, sets its status to 1 and its modified time to
 * now, and saves it. It returns how many updates changed exactly one row; ids with no stored
 * entity are skipped and not counted.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkEntitiesReadCallable implements Callable {

		final FeedRepository repository;
		final Collection entities;

		MarkEntitiesReadCallable(FeedRepository parent, Collection entities) {
			this.repository = parent;
			this.entities = entities;
		}

		public final Object call() throws SQLException {

			int successes = 0;

			for (final Iterator iterator = entities.iterator(); iterator
					.hasNext();) {

				// Elements must be String ids; any other element type fails this cast.
				final String entityId = (String) iterator.next();

				final Entity entity = ((Entity) repository.entityDao
						.queryForId(entityId));

				boolean success = false;

				if (entity != null) {
					entity.setStatus(1);
					entity.setDateModified(new Date());
					success = repository.entityDao.update(entity) == 1;
				}

				if (success)
					successes++;

			}

			return successes;
		}

	}

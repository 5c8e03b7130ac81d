/*
 * Inserts a collection of entities and links each one to the repository's feed, returning how many
 * entities had both rows written; FeedRepository runs it inside one transaction, so a thrown
 * SQLException undoes the whole batch.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class CreateEntitiesCallable implements Callable {

		final FeedRepository repository;

		final Collection entities;

		CreateEntitiesCallable(FeedRepository parent, Collection entities) {
			this.repository = parent;
			this.entities = entities;
		}

		public final Object call() throws SQLException {

			final Calendar c = Calendar.getInstance();

			int successes = 0;

			for (final Iterator iterator = entities.iterator(); iterator
					.hasNext();) {
				// Creation times step one second apart, starting one second after now, so three
				// entities get now+1s, now+2s and now+3s and keep the collection's order.
				c.add(Calendar.SECOND, 1);

				final Entity entity = (Entity) iterator.next();

				entity.setDateCreated(c.getTime());

				boolean success = repository.entityDao.create(entity) == 1;

				FeedEntity feedEntity = new FeedEntity();
				feedEntity.setFeed(repository.feed);
				feedEntity.setEntity(entity);

				// The link row is written even if the entity insert did not return 1, but the
				// entity only counts when both inserts returned exactly 1.
				success &= repository.feedEntityDao.create(feedEntity) == 1;

				if (success)
					successes++;

			}

			return successes;
		}

	}

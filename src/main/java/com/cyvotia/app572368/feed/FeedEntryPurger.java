/*
 * Deletes each given entity URL from the database: first its FeedEntity link rows matched on
 * entity_id, then the Entity row matched on url. It returns how many Entity rows were removed;
 * link-row deletions are not counted. An empty set returns 0.
 */
package com.cyvotia.app572368.feed;

import com.cyvotia.app572368.modules.LoggerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {

    final Set urls;
    final EntryTrimmer trimmer;

    FeedEntryPurger(final EntryTrimmer trimmer, final Set urls) {
        this.trimmer = trimmer;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int i = 0;
        for (final String url: (Set<String>) urls) {
            LoggerModule.getLogger().info("FeedEntryPurger purging entry " + url);
        	trimmer.feedEntityDao.delete((PreparedDelete) trimmer.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
        	i += trimmer.entityDao.delete((PreparedDelete) trimmer.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }

        return Integer.valueOf(i);
	}
}

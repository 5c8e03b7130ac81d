package com.cyvotia.app572368.l;

import android.content.Context;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.FeedManager;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;

import java.sql.SQLException;

/**
 * Reads feeds from the local store and loads them asynchronously with a {@link FeedLoadTask}.
 * Only one task runs at a time.
 *
 */
public final class FeedLoader implements FeedManager {

  private Context context;

  /**
   * Holds at most one load task at a time.
   */
  private FeedLoadTask task;

  public FeedLoader(Context context) {
    this.context = context;
  }

  @Override
  public final Feed getFeed(final String url) {

    Feed feed = null;

    // try to retrieve cached feed
    try {

      // false loads the feed's entries along with the feed.
      feed = loadFeedInternal(url, false);

    } catch (Exception e) {
      ErrorReporter.report(e);
    }

    return feed;
  }

  @Override
  public final Feed findFeed(String feedUrl) {
    Feed feed = null;
    try {
      // true returns the feed without its entries.
      feed = loadFeedInternal(feedUrl, true);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    return feed;
  }


  @Override
  public final Entity getEntity(String url, String entryUrl) {

    Entity entity = null;

    try {
      // Looked up by tag only; the url plays no part.
      entity = com.cyvotia.app572368.feed.FeedLoader.getStoredEntity(entryUrl);
    } catch (SQLException e) {
      ErrorReporter.report(e);
    }

    return entity;
  }

  @Override
  public final void loadFeed(final String feedUrl, final ResultCallback listener) {

    // Cancel any running task
    if (task != null) {
      // Cancelling the running task means its listener gets no final result.
      clearCache();
    }

    task = new FeedLoadTask(this, context, listener);

    task.execute(new String[]{feedUrl});
  }

  /**
   * Loads a stored feed using the {@link com.cyvotia.app572368.feed.FeedLoader}
   *
   * @param feedUrl The url to fetch
   * @param find    If true, the feed's entries are not loaded
   * @return The stored feed or null
   */
  static Feed loadFeedInternal(String feedUrl, boolean find) throws SQLException {


    // null when the feed has not been stored.
    Feed feed = com.cyvotia.app572368.feed.FeedLoader.getStoredFeed(feedUrl);

    if (feed != null && !find) {
      feed.setEntries(com.cyvotia.app572368.feed.FeedLoader.getFeedEntries(feed));
    }

    return feed;
  }

  @Override
  public final void clearCache() {
    if (task != null) {
      task.cancel(true);
      task = null;
    }
  }
}

package com.cyvotia.app572368.l;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.feed.loader.FeedLoadResult;
import com.cyvotia.app572368.util.ConnectivityUtils;

/**
 * Does the asynchronous loading of a {@link Feed} and passes the result (or error) to a {@link ResultCallback}.
 * Created by {@link FeedLoader}.
 *
 */
final class FeedLoadTask extends AsyncTask {

  /**
   * The {@link FeedLoader} that created this instance
   */
  final FeedLoader owner;

  /**
   * Receives the result or a signaled exception
   */
  ResultCallback listener;

  /**
   * Any exception that might have been signaled
   */
  Exception exception;

  private Context context;

  private Feed feed;

  public FeedLoadTask(FeedLoader feedLoader, Context context, ResultCallback listener) {
    this.owner = feedLoader;
    this.listener = listener;
    this.context = context;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return loadInBackground((String[]) params);
  }

  /**
   * The final actions after the load process has finished. Either
   * sends back the result or the signaled exception via
   * the {@link ResultCallback}.
   *
   * @param o Source data
   */
  @Override
  protected final void onPostExecute(Object o) {
    // Never null, because loadInBackground always returns a status.
    Integer statusCode = (Integer) o;
    // 0x01000000: success class
    if ((statusCode & 0x11000000) == 16777216) {
      if (listener != null) {
        if (feed != null) {
          // Success is reported with the plain class code 0x01000000.
          listener.onResult(feed, 16777216);
        } else {
          // 0x10000001: not found
          listener.onResult(null, 268435457);
        }
      }
    } else if (exception != null && listener != null) {
      listener.onError(exception, statusCode);
    }
  }

  /**
   * This method is called on a worker thread to perform the actual load and to return the status.
   * Exceptions are caught and kept in {@link #exception}.
   *
   * @param feedUrl The URL of the feed to load
   */
  private Integer loadInBackground(final String... feedUrl) {

    // 0x10000001: not found
    Integer statusCode = 268435457;

    try {
      // first we try to load a cached version
      feed = owner.loadFeedInternal(feedUrl[0], false);

      FeedLoadResult loadResult = null;

      if (feed == null) {

        // if no cached feed has been found, fetch it from the network
        if (ConnectivityUtils.isNetworkAvailable(context)) {

          // only set the listener if somebody is interested
          TaskListener tl = null;
          if (listener != null) {
            // Forwards status messages and captures errors into exception.
            tl = new TaskListener(this);
          }
          loadResult = com.cyvotia.app572368.feed.FeedLoader.getInstance().fetchFeed(context, feedUrl[0], tl);
          if (loadResult != null) {
            statusCode = loadResult.getCode();
          }
        } else {
          // 0x10001110: no connection
          statusCode = 268439824;
        }
      } else {
        // 0x01000000: served from the database
        statusCode = 16777216;
      }

      if (listener != null) {
        // first pass any local data
        if (feed != null) {
          // Progress runs on the worker thread, before onPostExecute.
          listener.onProgress(feed, 16777216);
        } else if (loadResult != null) {

          feed = loadResult.getFeed();
          if (feed != null) {
            listener.onProgress(feed, 16777216);
          } else {
            // only send error back if no exception has been signaled
            if (exception == null) {
              listener.onProgress(null, loadResult.getCode());
            }
          }

        } else {
          // most likely a no conn err
          listener.onProgress(null, statusCode);
        }
      }

    } catch (Exception e) {
      // Kept for onPostExecute, which passes it to onError with the last status.
      exception = e;
    }

    return statusCode;
  }
}

package com.cyvotia.app572368.l;

import com.cyvotia.app572368.callback.ResultCallback;

/**
 * Used to forward messages from the {@link com.cyvotia.app572368.feed.FeedLoader} to the listener of a {@link FeedLoadTask}
 *
 */
final class TaskListener implements ResultCallback {

  /**
   * The task to send messages back to
   */
  final FeedLoadTask task;

  /**
   * Constructor
   *
   * @param task FeedLoadTask instance from {@link com.cyvotia.app572368.l.FeedLoader}
   */
  TaskListener(FeedLoadTask task) {
    // Only created when the task has a listener, so task.listener is non-null in onMessage.
    this.task = task;
  }

  /**
   * Results are ignored
   */
  @Override
  public final void onResult(Object result, Integer status) {
    // ignore
  }

  /**
   * Progress is ignored
   */
  @Override
  public final void onProgress(Object result, Integer status) {
    // ignore
  }

  /**
   * Forward message to the listener attached to the task
   *
   * @param msg The status message
   */
  @Override
  public final void onMessage(String msg) {
    task.listener.onMessage(msg);
  }

  /**
   * Something went wrong
   */
  @Override
  public final void onError(Exception exception, Integer status) {
    // Recording it suppresses the later error progress call and leads onPostExecute to call
    // onError.
    task.exception = exception;
  }
}

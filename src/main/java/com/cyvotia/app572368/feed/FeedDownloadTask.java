/*
 * Runs FeedLoader.fetchFeedSync off the UI thread for one URL, then passes the resulting feed and
 * status code to the callback on the UI thread. The result field carries the code from
 * doInBackground over to onPostExecute.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.feed.loader.FeedLoadResult;

final class FeedDownloadTask extends AsyncTask {

	final FeedLoader loader;
	private ResultCallback callback;
	private Context context;
	private FeedLoadResult result;
	
	public FeedDownloadTask(final FeedLoader loader, final Context context, final ResultCallback callback) {
		this.loader = loader;
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	protected final Object doInBackground(final Object... urls) {
		// Only the first URL is used; refreshFeedAsync passes a one-element String[].
		result = FeedLoader.fetchFeedSync(context, ((String[])urls)[0], callback);
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(final Object feed) {
		if(callback!=null)
			callback.onResult(feed, Integer.valueOf(result.getCode()));
	}

}

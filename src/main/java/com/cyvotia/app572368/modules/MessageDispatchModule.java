/*
 * Routes Android Messages to handlers chosen by the message's what code. initialize builds a feed
 * adapter and an album adapter. It registers a load handler and a refresh handler for each
 * adapter, plus error, toast and no-connection handlers. dispatchMessage looks up the code and
 * reports whether a handler ran.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.album.ThumbnailAdapter;
import com.cyvotia.app572368.album.callback.ContextMessageCallback;
import com.cyvotia.app572368.feed.FeedEntryAdapter;
import com.cyvotia.app572368.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app572368.feed.handler.ErrorMessageHandler;
import com.cyvotia.app572368.feed.handler.FeedLoadedHandler;
import com.cyvotia.app572368.feed.handler.NoConnectionHandler;
import com.cyvotia.app572368.feed.handler.RefreshToastHandler;
import com.cyvotia.app572368.image.callback.ImageLoadListener;
import com.cyvotia.app572368.j.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatchModule extends ServiceModule {

	private Map handlers;
	
	@Override
	protected final boolean initialize(Context context) {
		handlers = new TreeMap();
		ImageLoadListener imageLoadListener = new ImageLoadListener(context);
		ContextMessageCallback adapterMessageCallback = new ContextMessageCallback(context);
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageLoadListener);
		ThumbnailAdapter albumAdapter = new ThumbnailAdapter(context, adapterMessageCallback);
		
		// handlers keyed by Message.what
		handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		// The load and refresh handlers for a view share one adapter instance: 10001 and 10004
		// both use feedAdapter, so a refresh updates the same adapter that a load filled.
		handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));

		handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
		handlers.put(10005, new AdapterRefreshHandler(albumAdapter));
		handlers.put(10006, new ErrorMessageHandler());
		handlers.put(10007, new RefreshToastHandler());
		handlers.put(10008, new NoConnectionHandler());
		
		return true;
	}
	
	public final boolean dispatchMessage(BaseActivity baseActivity, Message msg) {
		boolean wasDispatched = false;
		// Before initialize runs the map is null, and every message returns false.
		if (handlers != null) {
			// A code with no entry, such as 10002, finds no handler and the method returns false.
			MessageHandler handler = (MessageHandler) handlers.get(msg.what);
			if (handler != null) {
				handler.handleMessage(baseActivity, msg);
				wasDispatched = true;
			}
		}
		return wasDispatched;
	}

}

/*
 * Refreshes the adapter on each message only while the adapter is enabled. Otherwise it marks the
 * adapter paused, and AutoLoadScrollListener replays the refresh once scrolling stops.
 */
package com.cyvotia.app572368.feed.handler;

import android.os.Message;

import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.feed.FeedAdapter;
import com.cyvotia.app572368.j.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {

    private FeedAdapter adapter;

    public AdapterRefreshHandler(final FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {

        if (this.adapter.isEnabled()) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.pause();
        }
    }
    
}

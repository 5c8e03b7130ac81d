/*
 * Keeps a FeedAdapter from redrawing while its list is moving. Any scroll state other than idle
 * disables the adapter. Returning to idle enables it again and replays a refresh that was paused
 * in the meantime.
 */
package com.cyvotia.app572368.feed;

import android.widget.AbsListView;

public final class AutoLoadScrollListener implements AbsListView.OnScrollListener {

    private FeedAdapter adapter;

    public AutoLoadScrollListener(final FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstPos, final int visibleCount, final int totalPos) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int state) {
        // State 0 is AbsListView.SCROLL_STATE_IDLE, so both touch scrolling and flinging disable
        // the adapter.
        if (state != 0) {
            adapter.setEnabled(false);
        } else {
            adapter.setEnabled(true);
            // AdapterRefreshHandler sets the pause when a refresh message arrives while the
            // adapter is disabled.
            if(adapter.isPaused()) {
            	adapter.resume();
            	adapter.notifyDataSetChanged();
            }
        }
    }
}

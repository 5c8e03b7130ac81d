/*
 * Binds a freshly loaded feed to its list when a load-finished message arrives. It reads the url
 * and view ids from the message, restores the refresh button, and takes the Feed from the feed
 * manager by url. It then fills the shared adapter and attaches it with a new
 * AutoLoadScrollListener. A missing feed sends the switcher to the error view instead.
 */
package com.cyvotia.app572368.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.feed.AutoLoadScrollListener;
import com.cyvotia.app572368.feed.FeedAdapter;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.j.MessageHandler;
import com.cyvotia.app572368.modules.LoggerModule;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {


    private FeedAdapter adapter;
    private AutoLoadScrollListener scrollListener;

    /**
     * View shown after a successful bind; a negative value turns off view switching in both
     * branches.
     */
    private int loaderId;

    public FeedLoadedHandler(final FeedAdapter adapter, final int loaderId) {
        this.adapter = adapter;
        this.loaderId = loaderId;
    }

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {


        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int view = bundle.getInt("view");
        int sectionView = bundle.getInt("section_view");

        LoggerModule.getLogger().info("Feed [" + url + "] loaded");


        AbsListView listView = (AbsListView) activity.findViewById(view);
        View sectionViewObject = activity.findViewById(sectionView);

        // Looked up inside the section view and null-checked, unlike the other handlers, which
        // search the whole activity.
        View refreshButton = sectionViewObject.findViewById(R.id.slider_refresh);
        if(refreshButton != null)
            refreshButton.setVisibility(View.VISIBLE);
        View progressBar = sectionViewObject.findViewById(R.id.slider_progress);
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);

        // The message carries only the url, so the feed must already be in the feed manager.
        Feed feed = ManagerRegistry.getInstance().getFeedModule().getFeedManager().getFeed(url);
        // Replaced on every message, even when the feed is missing, and bound to this handler's
        // adapter.
        scrollListener = new AutoLoadScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        if (null != feed) {
            this.adapter.setFeed(feed);
            this.adapter.setFeedUrl(url);
            List entries = feed.getEntries();
            // A null or empty entry list is only logged; it is still handed to the adapter.
            if (entries == null || entries.size() == 0) {
                LoggerModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            this.adapter.setEntries(entries);
            // The adapter is reset and notified before setAdapter, so the list sees the new
            // entries as soon as it is attached.
            this.adapter.reset();
            this.adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if (loaderId >= 0)
                ManagerRegistry.getInstance().getViewSwitcher().showView(loaderId);
        } else {
            LoggerModule.getLogger().error("No reference for feed [" + url + "]");
            if (loaderId >= 0)
                ManagerRegistry.getInstance().getViewSwitcher().showView(R.id.errorview);
        }
    }

}

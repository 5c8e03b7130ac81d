package com.cyvotia.app572368.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app572368.activity.WebViewActivity;
import com.cyvotia.app572368.feed.FeedEntryAdapter;
import com.cyvotia.app572368.feed.components.Entity;

/**
 * This handles the item click on each item in the List, opening the entry
 * in a web view
 */
public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public FeedItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int position, long id) {
        // The adapter must be a FeedEntryAdapter; any other adapter fails this cast with a
        // ClassCastException.
        FeedEntryAdapter entryAdapter = (FeedEntryAdapter) av.getAdapter();
        Intent i = new Intent(this.context, WebViewActivity.class);
        // The "url" extra carries the adapter's feed url and is set even when no entry exists at
        // this position.
        i.putExtra("url", entryAdapter.getFeedUrl());
        Entity entry = entryAdapter.getFeed().get(position);
        // Entry extras are added only for a non-null entry; otherwise the web view starts with
        // just "url".
        if (entry != null) {
            i.putExtra("entry_url", entry.getUrl());
            i.putExtra("caption", entry.getTitle());
        }
        context.startActivity(i);
    }
}

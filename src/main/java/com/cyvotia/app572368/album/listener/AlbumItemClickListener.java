/*
 * Opens AlbumImageActivity for a tapped thumbnail. It passes on the tapped entity's feed URL,
 * image URL and title as the extras "feed_url", "url" and "caption".
 */
package com.cyvotia.app572368.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app572368.activity.AlbumImageActivity;
import com.cyvotia.app572368.album.ThumbnailAdapter;
import com.cyvotia.app572368.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener
{
    private Context context;
    
    public AlbumItemClickListener(Context context)
    {
        this.context = context;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The list's adapter must be a ThumbnailAdapter, or this cast throws ClassCastException.
        ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) parent.getAdapter();
        // The position indexes straight into the adapter's entries, so it relies on one cell per
        // entry in list order.
        Entity           entity           = (Entity) thumbnailAdapter.getEntries().get(position);
        
        // AlbumImageActivity reads the three extra keys below, so any change to them must be made
        // on both sides.
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("feed_url", entity.getUrl());
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        
        context.startActivity(intent);
    }
}

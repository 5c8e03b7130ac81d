/*
 * Builds the cells of a thumbnail grid from feed entities. The constructor reads the configured
 * thumbnail width and height from the config store, each defaulting to 64, and scales both by the
 * display density. createView then returns a bare ImageView of that pixel size. Because the cell
 * is the ImageView itself, the two bind hooks do nothing and findImageView returns the view
 * unchanged.
 */
package com.cyvotia.app572368.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.album.callback.ContextMessageCallback;
import com.cyvotia.app572368.feed.FeedAdapter;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter
{
    int thumbnailHeight;
    int thumbnailWidth;
    
    public ThumbnailAdapter(Context context, ContextMessageCallback callback)
    {
        super(context, callback);
        
        thumbnailWidth = ManagerRegistry.getInstance().getConfigManager().getConfigStore()
                .getInt("image.thumbnail.width", 64); 
        
        thumbnailHeight= ManagerRegistry.getInstance().getConfigManager().getConfigStore()
                .getInt("image.thumbnail.height", 64);
        
        float dpRatio = ManagerRegistry.getInstance().getResourcesModule().getDisplayMetrics().density;
        
        // Density scaling turns the configured size into pixels, and the cast truncates. For
        // example, 64 at density 1.5 gives 96 pixels, and 64 at density 1.33 gives 85.
        thumbnailWidth  = (int) (thumbnailWidth  * dpRatio);
        thumbnailHeight = (int) (thumbnailHeight * dpRatio);
    }
    
    @Override
    public final View createView(LayoutInflater inflater)
    {
        ImageView imageView = new ImageView(context);
        // AbsListView.LayoutParams is used because the parent is a list or grid, so every cell
        // gets the same fixed pixel size.
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is 5 raw pixels and is not scaled by density like the size above.
        imageView.setPadding(5, 5, 5, 5);
        
        return imageView;
    }

    @Override
    public final void bindViewHolder(View view, ViewHolder holder) {}
    @Override
    public final void bindEntity(ViewHolder holder, Entity entity) {}
    
    @Override
    public final ImageView findImageView(View view)
    {
        // The cast only holds for views made by createView, which are ImageViews.
        return (ImageView) view;
    }
}

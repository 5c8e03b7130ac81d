/*
 * Reacts to a finished image load. It looks the image URL up in the image cache, loads the
 * drawable for the activity, and then flips the ViewFlipper. When a usable drawable comes back it
 * goes to child 1, showing the image and, if there is a caption view, the caption. Otherwise it
 * goes to child 2. The drawable is kept in a static field, so recycleCachedImage acts on whatever
 * the most recent handleMessage call loaded on any instance.
 */
package com.cyvotia.app572368.album.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.j.MessageHandler;
import com.cyvotia.app572368.image.cache.ImageCacheRef;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler
{
    /**
     * Static, so every instance shares it. A cache miss clears it, and recycleCachedImage affects
     * all instances.
     */
    private static SafeBitmapDrawable cachedDrawable;
    
    private ViewFlipper flipper;
    private ImageView   imageView;
    private TextView    captionView;
    private String      imageUrl;
    private String      caption;
    
    public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView captionView,
            String imageUrl, String caption)
    {
        this.flipper     = flipper; 
        this.imageView   = imageView; 
        this.captionView = captionView; 
        
        this.imageUrl    = imageUrl;
        this.caption     = caption;
    }
    
    @Override
    public void handleMessage(BaseActivity activity, Message msg)
    {
        LoggerModule.getLogger().debug("Image [" + imageUrl + "] loaded");
        
        ImageCacheRef imageCacheRef
            = (ImageCacheRef) ManagerRegistry.getInstance().getImageCacheModule().getImageCache().get(imageUrl);
        
        // A missing cache entry leaves the drawable null, which falls through to child 2.
        cachedDrawable = imageCacheRef != null ? imageCacheRef.loadDrawable(activity) : null;
    	
        // Both branches below overwrite this starting value, so this method never shows child 0.
        int flipperIndex = 0;
        if(cachedDrawable != null && !cachedDrawable.isRecycled())
        {
            flipperIndex = 1;
            
            imageView.setImageDrawable(cachedDrawable);
            
            if (captionView != null)
            {
                flipperIndex = 1;
                captionView.setText(caption);
            }
        }
        else
        {
            LoggerModule.getLogger().warn("No valid reference for image [" + imageUrl + "]");
            flipperIndex = 2;
        }
            
        // The flipper needs at least three children, because index 2 is the failure view.
        flipper.setDisplayedChild(flipperIndex);
    }
    
    public static void recycleCachedImage()
    {
        if(cachedDrawable != null)
        {
            // Recycling frees the bitmap's pixel memory. Any view still showing this drawable must
            // not draw it afterwards.
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}

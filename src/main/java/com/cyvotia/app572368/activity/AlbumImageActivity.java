/*
 * Shows one image full-screen with its caption, taken from the "url", "feed_url" and "caption"
 * extras, inside a layout built by ActionBarHelper. onCreate builds an ImageLoadCallback around
 * the flipper, image and caption views, then starts the image cache load for the URL with a
 * message callback bound to this activity. onMessage passes message 10002 to that
 * ImageLoadCallback, which fills in the views. onDestroy recycles the shared cached image.
 * Pressing back when this activity is the root of its task opens MainActivity instead of leaving.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.social.ActionBarHelper;
import com.cyvotia.app572368.album.image.ImageLoadCallback;
import com.cyvotia.app572368.album.callback.ActivityMessageCallback;
import com.cyvotia.app572368.modules.LoggerModule;

public class AlbumImageActivity extends BaseActivity
{

    public AlbumImageActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN is passed as both the value and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The starting intent must carry extras: getExtras() returns null otherwise, and this line
        // throws. A missing key just yields a null string.
        String imageUrl = getIntent().getExtras().getString("url");
        String feedUrl = getIntent().getExtras().getString("feed_url");
        String caption = getIntent().getExtras().getString("caption");
        // The feed URL and caption are used only by the action bar and ImageLoadCallback; the
        // content view is whatever ActionBarHelper returns around the album_image_view layout.
        setContentView(ActionBarHelper.createActionBar(this, R.layout.album_image_view, feedUrl, imageUrl, caption));
        ViewFlipper viewflipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
        ImageView imageview = (ImageView)findViewById(R.id.album_image);
        TextView textview = (TextView)findViewById(R.id.album_caption);
        // Resets the flipper to its first child before the load starts, so the image and caption
        // views are not the first thing shown.
        viewflipper.setDisplayedChild(0);
        if(imageLoadCallback != null)
        {
            LoggerModule.getLogger().debug("Disposing image");
            // recycleCachedImage is static, so it releases the single cached image held by the
            // class, not one tied to this callback.
            ImageLoadCallback.recycleCachedImage();
        }
        // The callback keeps the three views, the URL and the caption so it can fill them when the
        // load result arrives later through onMessage.
        imageLoadCallback = new ImageLoadCallback(viewflipper, imageview, textview, imageUrl, caption);
        messageCallback = new ActivityMessageCallback(this);
        // The load is keyed by the image URL; the result comes back through messageCallback, bound
        // to this activity.
        ManagerRegistry.getInstance().getImageCacheModule().getImageCache().load(imageUrl, messageCallback);
    }

    protected final void onMessage(Message message)
    {
        // Only message 10002 is handled; any other message is ignored here.
        if(message.what == 10002)
            imageLoadCallback.handleMessage(this, message);
    }

    protected void onDestroy()
    {
        if(imageLoadCallback != null)
        {
            LoggerModule.getLogger().debug("Disposing image");
            // Releases the shared cached image before the activity goes, whenever a callback was
            // created in onCreate.
            ImageLoadCallback.recycleCachedImage();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        // When this activity is the root of its task, back opens MainActivity instead of leaving
        // the app.
        if(keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            handled = true;
        } else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Created in onCreate and handed to the image cache load.
     */
    private ActivityMessageCallback messageCallback;
    /**
     * Null until onCreate runs; both the recycle checks and onMessage rely on it being set there.
     */
    private ImageLoadCallback imageLoadCallback;
}

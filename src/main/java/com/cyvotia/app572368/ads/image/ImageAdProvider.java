/*
 * Ad provider that shows the bundled banner image instead of a network ad: createView returns a
 * new ImageView with that drawable, and loadAd reports success at once.
 */
package com.cyvotia.app572368.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app572368.R;
import com.cyvotia.app572368.ads.AdListener;
import com.cyvotia.app572368.ads.AdProvider;

public final class ImageAdProvider
implements AdProvider
{

    public ImageAdProvider()
    {
    }

    public final View createView(Activity activity, View view)
    {
        // The second argument is not used; each call returns a new ImageView.
        ImageView imageview = new ImageView(activity);
        imageview.setImageResource(R.drawable.banner);
        return imageview;
    }

    public final void loadAd(View view, AdListener adlistener)
    {
        // Nothing is fetched, so the listener, when given, hears onLoaded straight away.
        if(adlistener != null)
            adlistener.onLoaded();
    }
}

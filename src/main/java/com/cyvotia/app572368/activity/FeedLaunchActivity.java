/*
 * Shows a loading screen, starts the manager registry and database module, and builds an intent
 * for WebViewActivity that carries every extra this activity received. It then asks the feed
 * manager to load the feed named by the "url" extra and hands the intent to a
 * FeedLaunchFinishCallback, which is left to start it. Any exception during setup is reported and
 * followed by an attempt to release the audio player.
 */
package com.cyvotia.app572368.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.media.audio.AudioPlayerClient;

public class FeedLaunchActivity extends BaseActivity
{

    public FeedLaunchActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try
        {
            setContentView(R.layout.loading_screen);
            // Passing 0 sets no window animation, so the loading screen appears without a
            // transition.
            getWindow().setWindowAnimations(0);
            ManagerRegistry.getInstance().onCreate(this);
            ManagerRegistry.getInstance().getDatabaseModule().onCreate(this);
            Intent intent = new Intent(this, WebViewActivity.class);
            // All extras, including "url" and "id", are copied to the intent for WebViewActivity.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            String id = getIntent().getExtras().getString("id");
            // "id" stands in for "entry_url" only when "entry_url" is missing and "id" is present.
            // For example, extras with id "x" and no entry_url give the new intent entry_url "x";
            // an existing entry_url is kept.
            if(getIntent().getExtras().getString("entry_url") == null && id != null)
                intent.putExtra("entry_url", id);
            String feedUrl = getIntent().getExtras().getString("url");
            // The intent is not started here; it goes to the callback along with the feed URL.
            ManagerRegistry.getInstance().getFeedModule().getFeedManager().loadFeed(feedUrl, new FeedLaunchFinishCallback(this, intent));
        }
        catch(Exception exception)
        {
            ErrorReporter.report(exception);
            try
            {
                // After any setup failure, the audio player is released through a short-lived client,
                // opened (which binds it) before use. An error there is only reported.
                AudioPlayerClient audioplayerclient = new AudioPlayerClient();
                audioplayerclient.open(this, null, null, null, null, null);
                audioplayerclient.release();
                audioplayerclient.unbind();
            }
            catch(Exception exception1)
            {
                ErrorReporter.report(exception1);
            }
        }
    }
}

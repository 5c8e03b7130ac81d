/*
 * Handles a URL tapped in the web view by opening the video player screen. The entity's playable
 * video address is passed under the url extra, and the tapped URL itself is not forwarded.
 */
package com.cyvotia.app572368.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.web.UrlHandler;

final class VideoLaunchCallback implements UrlHandler {

    final WebViewActivity activity;

    private Entity entity;
    private Context context;

    public VideoLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle (final String url) {
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
        activity.startActivity(intent);
    }
}

/*
 * Handles a URL tapped in the web view by opening the map screen for the entity given at
 * construction. The entity's latitude, longitude and title are passed as extras.
 */
package com.cyvotia.app572368.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.web.UrlHandler;

final class MapLaunchCallback implements UrlHandler {

    final WebViewActivity activity;

    private Entity entity;
    private Context context;

    public MapLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle (final String url) {
        // The location comes from the entity, not the tapped URL. The map screen must read the
        // extras under the same keys: lat, long and caption.
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("lat", entity.getGeoPointLat());
        intent.putExtra("long", entity.getGeoPointLong());
        intent.putExtra("caption", entity.getTitle());
        activity.startActivity(intent);
    }
}

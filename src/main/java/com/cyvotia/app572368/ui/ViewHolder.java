/*
 * Plain mutable holder for one feed row's Entity, its url (empty by default) and the row's text
 * and image views.
 */
package com.cyvotia.app572368.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app572368.feed.components.Entity;

public final class ViewHolder {
    public Entity entry;
    public ViewGroup row;
    public TextView title;
    public TextView pubDate;
    public TextView authorName;
    public TextView summary;
    public String url = "";
    public ImageView imageView;
    public ImageView movieIcon;
    public ImageView geoIcon;
    public ImageView audioIcon;
}

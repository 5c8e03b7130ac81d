/*
 * Base list adapter for feed entities: subclasses supply the row layout and text binding through
 * four abstract hooks, while this class handles the row image. getView reuses rows through a
 * ViewHolder kept in the view tag, then tries the thumbnail and then the full image in the shared
 * image cache. When neither is usable, it asks the cache to load the missing URLs and passes the
 * listener along for the results. pendingUrls remembers which URLs were already requested so that
 * scrolling does not request them again, and reset forgets them.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.callback.ResultCallback;
import com.cyvotia.app572368.error.ErrorReporter;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.feed.components.Feed;
import com.cyvotia.app572368.image.cache.ImageCacheRef;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.ui.ViewHolder;
import com.cyvotia.app572368.util.Size;
import com.cyvotia.app572368.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {

	protected Context context;

	private String feedUrl;

	private List entries;

	private LayoutInflater inflater;

	private ResultCallback listener;

	private boolean enabled = true;

	private Feed feed;

	private boolean paused = false;

	/**
	 * A URL is added when it is handed to the image cache for loading. It leaves the set only
	 * through reset or when its cached drawable turns out to be recycled.
	 */
	private Set pendingUrls = null;

	public FeedAdapter(Context context, ResultCallback listener) {

		this.inflater = LayoutInflater.from(context);
		this.listener = listener;

		this.pendingUrls = new TreeSet();
		this.context = context;
	}

	public final List getEntries() {

		return entries;

	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public int getCount() {
		return this.entries == null ? 0 : entries.size();
	}

	public Object getItem(int position) {
		return this.entries == null ? null : entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract ImageView findImageView(View convertView);

	public abstract void bindViewHolder(View view, ViewHolder holder);

	public abstract void bindEntity(ViewHolder h, Entity entity);

	/**
	 * Clearing the pending set lets every image be requested again on the next getView.
	 */
	public final void reset() {

		LoggerModule.getLogger().info("Adapter reset");

		if (this.pendingUrls != null)
			this.pendingUrls.clear();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final Entity entity = (Entity) entries.get(position);

		ViewHolder h;

		// A new row is inflated and its child views cached in a ViewHolder stored as the tag, with
		// the image hidden at first; a recycled row reuses that holder instead of looking the
		// views up again.
		if (convertView == null) {
			convertView = this.createView( this.inflater);
			h = new ViewHolder();

			this.bindViewHolder(convertView, h);

			h.imageView = this.findImageView(convertView);
			h.imageView.setVisibility(View.GONE);
			convertView.setTag(h);

		} else {
			h = (ViewHolder) convertView.getTag();
		}

		h.entry = entity;

		// A binding failure is reported rather than thrown, so a faulty entity still gets a row
		// and the image handling below still runs.
		try {

			this.bindEntity(h, entity);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		ImageCacheRef icr = null;

		final String thumbnailSrc = entity.getThumbnailUrl();

		final String imgSrc = entity.getImageUrl();

		if (!StringUtils.isNullOrEmpty(thumbnailSrc)) {

			LoggerModule.getLogger().debug(
					"Feed entry has thumbnail [" + thumbnailSrc
							+ "]");

			icr = getCachedImage(thumbnailSrc);
		}

		// The full image is consulted only when there is no thumbnail URL or the cached thumbnail
		// was rejected.
		if (icr == null && !StringUtils.isNullOrEmpty(imgSrc)) {

			LoggerModule.getLogger().debug(
					"Feed entry has image [" + imgSrc
							+ "]");

			icr = getCachedImage(imgSrc);
		}

		// A recycled row may still show the previous entity's image, so it is cleared and hidden
		// before a new one is chosen.
		h.imageView.setImageBitmap(null);

		h.imageView.setVisibility(View.GONE);

		if (icr != null) {

			h.imageView.setImageDrawable(icr.getDrawable());
			
			h.imageView.setVisibility(View.VISIBLE);

		} else {

			// Both missing URLs are requested, each only if it is not already pending, so a
			// thumbnail and a full image can be loading for the same row.
			if (!StringUtils.isBlank(thumbnailSrc)
					&& !this.pendingUrls.contains(thumbnailSrc)) {

				LoggerModule.getLogger().debug(
						"No image for [" + thumbnailSrc + "]. Requesting...");

				this.pendingUrls.add(thumbnailSrc);

				ManagerRegistry.getInstance().getImageCacheModule().getImageCache()
						.load(thumbnailSrc, listener);

			}

			if (!StringUtils.isBlank(imgSrc)
					&& !this.pendingUrls.contains(imgSrc)) {

				LoggerModule.getLogger().debug(
						"No image for [" + imgSrc + "]. Requesting...");

				this.pendingUrls.add(imgSrc);

				ManagerRegistry.getInstance().getImageCacheModule().getImageCache()
						.load(imgSrc, listener);

			}
		}

		return convertView;
	}

	/**
	 * Returns the cache entry for src, or null when it is absent, when its drawable reports
	 * recycled, or when width plus height is below 100; for example, a 40x50 image sums to 90 and
	 * is rejected, so getView will request it.
	 */
	private ImageCacheRef getCachedImage(final String src) {

		boolean valid = true;

		ImageCacheRef ref = (ImageCacheRef) ManagerRegistry.getInstance()
				.getImageCacheModule().getImageCache().get(src);

		// check if it's valid

		if (ref != null && ref.getDrawable() != null
				&& ref.getDrawable().isRecycled()) {

			valid = false;
			// Forgetting the URL lets getView request a fresh copy to replace the recycled one.
			this.pendingUrls.remove(src);

		}

		// check if big enough
		if (valid && ref != null) {

			final Size d = ref.getDimensions();

			if (d.width + d.height < 100) {

				valid = false;

				LoggerModule.getLogger().debug(
						"image is too small [" + (d.width + d.height)
								+ "], ");

			}
		}

		if (!valid)
			ref = null;

		return ref;
	}

	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final synchronized void pause() {
		this.paused = true;
	}

	public final synchronized void resume() {
		this.paused = false;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getFeedUrl() {
		return feedUrl;
	}

	public final void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
}

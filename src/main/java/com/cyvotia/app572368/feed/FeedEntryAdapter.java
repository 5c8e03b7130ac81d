/*
 * Concrete feed adapter that inflates the feed_entry row layout and fills its title, summary,
 * author, date, media icons and image from an entity. Every view it looks up is null-checked, so a
 * layout that leaves some of them out still binds. Title, summary and author colours come from the
 * app config style. The video, audio and geo icons show only when the entity has a video URL, an
 * audio URL or a latitude, respectively.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.config.AppConfig;
import com.cyvotia.app572368.feed.components.Entity;
import com.cyvotia.app572368.image.callback.ImageLoadListener;
import com.cyvotia.app572368.ui.ViewHolder;
import com.cyvotia.app572368.util.DateUtils;
import com.cyvotia.app572368.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter {

	public FeedEntryAdapter( Context context, ImageLoadListener listener) {

		super(context, listener);

	}

	@Override
	public final View createView(LayoutInflater inflater) {
		
		// With no parent passed, the inflated row is returned unattached, for the list to place.
		return inflater.inflate(R.layout.feed_entry, null);
		
	}

	@Override
	public final void bindViewHolder(View convertView, ViewHolder h) {

		h.row = (ViewGroup) convertView.findViewById(R.id.list_row);
		h.title = ((TextView) convertView.findViewById(R.id.entryTitle));
		h.summary = ((TextView) convertView.findViewById(R.id.entryDescription));
		h.authorName = ((TextView) convertView.findViewById(R.id.authorName));
		h.pubDate = ((TextView) convertView.findViewById(R.id.pubDate));
		h.audioIcon = ((ImageView) convertView.findViewById(R.id.entryAudioIcon));
		h.geoIcon = ((ImageView) convertView.findViewById(R.id.entryGeoIcon));
		h.movieIcon = ((ImageView) convertView.findViewById(R.id.entryMovieIcon));
		
		// Title and summary colours set here on each new row are set again in bindEntity on every
		// bind; the date colour is set only here.
		if( h.summary != null  )
			h.summary.setTextColor(ManagerRegistry.getInstance().getConfigManager().getConfig().getStyle().getRowDescColor());
		
		if(  h.title != null  )
			h.title.setTextColor(ManagerRegistry.getInstance().getConfigManager().getConfig().getStyle().getRowTitleColor());
		
		if(  h.pubDate != null  )
			h.pubDate.setTextColor( context.getResources().getColor(R.color.lightgray));
		
	}

	@Override
	public final void bindEntity(ViewHolder holder, Entity entity) {

		final String audioUrl = entity.getPlayableAudioUrl();
		final String videoUrl = entity.getPlayableVideoUrl();
		final String geoPointLat = entity.getGeoPointLat();
		final AppConfig config = ManagerRegistry.getInstance().getConfigManager().getConfig();
		
		// Each icon is shown or hidden on every bind, because a reused row may still carry the
		// previous entity's visibility.
		if( holder.movieIcon != null ){
			
			if( !StringUtils.isNullOrEmpty( videoUrl ) ){
				
				holder.movieIcon.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.movieIcon.setVisibility(View.GONE);
				
			}
		}
		
		if( holder.audioIcon != null ){
			
			if( !StringUtils.isNullOrEmpty( audioUrl ) ){
				
				holder.audioIcon.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.audioIcon.setVisibility(View.GONE);
			
			}
		}
		
		// Only the latitude is tested, so a non-empty latitude alone is enough to show the geo
		// icon.
		if( holder.geoIcon != null ){
			
			if( !StringUtils.isNullOrEmpty( geoPointLat ) ){
				
				holder.geoIcon.setVisibility(View.VISIBLE);
				
			}else{
				
				holder.geoIcon.setVisibility(View.GONE);
			
			}
		}
		
		if( holder.title != null ){
			
			holder.title.setText(entity.getTitle());
			holder.title.setTextColor(config.getStyle().getRowTitleColor());
			
		}
		
		if( holder.summary != null ){
			
			holder.summary.setText(entity.getSummary());
			holder.summary.setTextColor(config.getStyle().getRowDescColor());
			
		}
		
		// Author and date use GONE when absent, so the empty view takes no space in the row.
		if( holder.authorName != null ){
			
			if( !StringUtils.isNullOrEmpty(entity.getAuthorName())){
				
				holder.authorName.setVisibility(View.VISIBLE);
				
				
				holder.authorName.setTextColor(config.getStyle().getRowTitleColor());
				holder.authorName.setText(entity.getAuthorName());
				
			}else{
				
				holder.authorName.setVisibility(View.GONE);
				
			}
		}
		
		if( holder.pubDate != null ){
			
			if( entity.getPubdate() != null ){
				
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText(DateUtils.dateTimeFormat.format( entity.getPubdate()));
				
			}else{
				
				holder.pubDate.setVisibility(View.GONE);
				
			}
		}
		
		
	}

	@Override
	public final ImageView findImageView(View convertView) {
		// Supplies the view the base class clears, shows or hides for the entity's thumbnail or
		// image.
		return (ImageView) convertView.findViewById(R.id.entryIcon);
	}
}

/*
 * Shows one child of the activity's main ViewFlipper at a time, fading between them. initialize
 * needs an Activity context whose layout holds the flipper. showView looks the flipper up again if
 * it was missing, then displays the child with the given id. viewIdFor maps a content type name to
 * a view id.
 */
package com.cyvotia.app572368.modules;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app572368.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcher extends ServiceModule {
	/**
	 * Keys are content type names and values are view ids; two of the values are fixed negative
	 * numbers rather than layout ids.
	 */
	private static final Map viewIds = new TreeMap();
	
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}
	
	private Activity activity;
	private ViewFlipper flipper;

	@Override
	protected boolean initialize(Context context) {
		boolean ok = false;
		
		// Any context that is not an Activity makes initialize fail, since the flipper is found
		// through the activity's views.
		if(context instanceof Activity) {
			activity = (Activity)context;
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
			
			if(flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			ok = flipper != null;
		}
		
		return ok;
	}
	
	public final View showView(int viewId) { return showView(viewId, null); }
	
	/**
	 * showView(id) passes a null array, so the child's tag keeps its old value; otherwise the
	 * params array becomes the tag.
	 */
	public final View showView(int viewId, Object ...params) {
		ensureFlipper();
		
		ensureFlipper();
		
		View v = flipper.findViewById(viewId);
		if(params != null)
			v.setTag(params);
		
		int index = flipper.indexOfChild(v);
		LoggerModule.getLogger().info("Showing view " + viewId + " at index " + index);
		flipper.setDisplayedChild(index);
		return v;
	}
	
	private final void ensureFlipper() {
		if(flipper == null && activity != null)
			flipper = (ViewFlipper)activity.findViewById(R.id.main_content_flipper);
	}

	public static int viewIdFor(String type) {
		int viewId;
		
		// The null check comes first because TreeMap.containsKey throws on a null key. Example:
		// "album" returns R.id.albumview, while null or an unknown type such as "video" falls back
		// to R.id.feedview.
		if(type == null || !viewIds.containsKey(type))
			viewId = R.id.feedview;
		else
			viewId = ((Integer)viewIds.get(type)).intValue();
		
		return viewId;
	}
}

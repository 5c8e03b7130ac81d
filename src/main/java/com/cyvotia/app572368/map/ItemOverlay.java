package com.cyvotia.app572368.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

	/**
	 * Items keep insertion order, so the index populate passes to createItem is the position the
	 * item was added at.
	 */
	private final ArrayList items = new ArrayList();

	/**
	 * Initialize the overlay object.
	 */
	public ItemOverlay(final Drawable marker) {
		// Super - call boundCenterBottom to create the hot spot at the bottom
		// center of our image rather than at it's center
		super(boundCenterBottom(marker));
	}

	/**
	 * Called in response to populate() to retrieve the markers to use
	 */
	protected final OverlayItem createItem(final int i) {
		// i must be in 0 to size()-1, or ArrayList throws IndexOutOfBoundsException.
		return (OverlayItem) this.items.get(i);
	}

	/**
	 * Request for how many markers are in our collection
	 */
	public final int size() {
		return this.items.size();
	}

	/**
	 * Add an additional marker to the collection
	 */
	public final void addItem(OverlayItem item) {
		this.items.add(item);
		
		// MUST call this. this is what causes our collection to be processed
		populate();
	}
}

package com.cyvotia.app572368.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.R;
import com.cyvotia.app572368.activity.BaseActivity;
import com.cyvotia.app572368.feed.FeedLoader;
import com.cyvotia.app572368.history.HistoryEntry;
import com.cyvotia.app572368.history.HistoryStack;
import com.cyvotia.app572368.messagepostage.MessagePostageActivity;
import com.cyvotia.app572368.phonegap.PhoneGapTabActivity;

/*
 * Opens sections and keeps a history of the visited ones.
 * 
 */
public final class NavigationModule extends ServiceModule {

	/**
	 * History of visited sections, most recent on top.
	 */
	private HistoryStack history;
	private HistoryEntry lastAction;
	
	@Override
	protected final boolean initialize(Context context) {
		history = new HistoryStack();
		return true;
	}
	
	public final boolean goBack(BaseActivity activity) {
		boolean didGoBack = false;
		if (history != null) {
			// The entry is popped and navigated to with remembering off, so it is not pushed
			// again.
			HistoryEntry entry = history.pop();
			if (entry != null) {
				lastAction = entry;
				navigate(activity, entry.key, entry.label, entry.position, false);
				didGoBack = true;
			}
 		}
		return didGoBack;
	}
	
	/**
	 * Removes the most recent entry from the history and keeps it as the last action.
	 * Returns false if there was no entry.
	 */
	public final boolean restoreLastAction() {
		if (history != null) {
			// Pops without navigating, so no activity is started.
			HistoryEntry entry = history.pop();
			if (entry != null) {
				lastAction = entry;
				return true;
			}
		}
		return false;
	}

	public final void navigate(BaseActivity activity, String url, String label, int sectionItemType) {
		navigate(activity, url, label, sectionItemType, true);
	}

	/**
	 * Records the action in the history when allowed, then dispatches on the section type.
	 */
	private final void navigate(BaseActivity activity, String url, String label, int sectionItemType, boolean isRememberableAction) {
		
		if (isRememberableAction == true) {
			
			// web pages (-101) and PhoneGap sections (-100) are not kept in the history
			if (sectionItemType != -101 
				&& sectionItemType != -100) { 
					
					// push returns the new entry, which also becomes the last action.
					HistoryEntry entry = history.push(url, label, sectionItemType);
					lastAction = entry;
			}
		}
		
		Intent i=null;
		switch (sectionItemType) {
			
			case -101:
				i = new Intent(activity, MessagePostageActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("com.cyvotia.app572368.UiExtra.URL", url);
				activity.startActivity(i);
				break;
		
			case -100:
				i = new Intent(activity, PhoneGapTabActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle b = new Bundle();
				// The label travels as the "section" extra to PhoneGapTabActivity, which hands it on to
				// PhoneGapActivity.
				b.putString("section", label);
				i.putExtras(b);
				// The tab screen reports the section picked there as its result code (MainActivity.onActivityResult).
				activity.startActivityForResult(i, 100);
				break;
								
			case R.id.feedview:
				// The remember flag is forwarded, so the loader can tell new navigation from going
				// back.
				FeedLoader.getInstance().loadFeed(activity, url, label, isRememberableAction);
				break;
			
			case R.id.albumview:
				FeedLoader.getInstance().loadAlbum(activity, url, label, isRememberableAction);
				break;
				
			default:
				// Every other type, including unknown ones, is handed to the view switcher.
				ManagerRegistry.getInstance().getViewSwitcher().showView(sectionItemType);
				break;
		}
	}

	/**
	 * All the information about the last thing the user did is saved in this entry.
	 * 
	 * @return the object containing all the data on the last thing the user did, or null if the user has
	 * not done anything
	 */
	public final HistoryEntry getLastAction() {
		return lastAction;
	}
}

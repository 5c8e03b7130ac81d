package com.cyvotia.app572368.modules;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Use this or <code>ServiceModule</code> to implement
 * classes that are part of the <code>ManagerRegistry</code>
 * and need to be started up and shut down.
 * 
 * <code>ServiceModule</code> provides a default implementation
 * and management of start status.  You should prefer to extend that
 * class where possible.
 *
 */
public interface ModuleLifecycle {

	/**
	 * Perform any operations necessary to start.
	 */
	void onCreate(Context context) throws IOException, ClassNotFoundException, 
			IllegalAccessException, InstantiationException, JSONException;
	
	/**
	 * Releases what start acquired. ServiceModule runs it only after an onCreate that succeeded.
	 */
	void onDestroy(Context context) throws IOException;
	
	/**
	 * ServiceModule always returns true, whatever the start state.
	 */
	boolean isEnabled();

	/**
	 * These hooks are named after activity lifecycle callbacks. ServiceModule leaves them empty.
	 */
	void onResume(Context context) throws IOException;
	
	void onPause(Context context);
	
	void onStart(Context context);
	
	void onStop(Context context);
}

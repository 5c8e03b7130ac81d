/*
 * Background task that calls EntryTrimmer.trimReadEntries with the first Context passed to execute
 * and a limit from the config key max.entries, which defaults to 100. An SQLException is reported,
 * and the task always returns null.
 */
package com.cyvotia.app572368.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.error.ErrorReporter;

import java.sql.SQLException;

public final class TrimEntriesTask extends AsyncTask<Context,Void,Void> {

	@Override
	protected final Void doInBackground(Context... params) {
		return trimEntries(params);
	}

	private static Void trimEntries(Context... params) {
		
		
		try {
			
			new EntryTrimmer(params[0] ).trimReadEntries(ManagerRegistry.getInstance().getConfigManager().getConfigStore().getInt("max.entries",100));
		
		} catch (SQLException e) {
			
			ErrorReporter.report(e);
			
		}
		
		return null;
	}

}

/*
 * Keeps a two-value connection state. initialize sets it from the airplane mode setting, and
 * setConnectionState lets other code overwrite it later.
 */
package com.cyvotia.app572368.modules;

import android.content.Context;

import com.cyvotia.app572368.util.ConnectivityUtils;

/**
 * Tracks the network connection state.
 *
 */
public final class NetworkStateModule extends ServiceModule {
	
	/**
	 * CONNECTED until initialize runs, so reads before start report a connection.
	 */
	private ConnectionState connectionState = ConnectionState.CONNECTED;

	@Override
	protected final synchronized boolean initialize(Context context) {
		if (ConnectivityUtils.isAirplaneModeOn(context)) {
			connectionState = ConnectionState.AIRPLANE_MODE;
		} else {
			connectionState = ConnectionState.CONNECTED;
		}
		return true;
	}

	public final ConnectionState getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(ConnectionState connectionState) {
		this.connectionState = connectionState;
	}
	
}

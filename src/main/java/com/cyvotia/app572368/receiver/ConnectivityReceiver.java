/*
 * Updates the network state module each time a connectivity broadcast arrives.
 */
package com.cyvotia.app572368.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app572368.ManagerRegistry;
import com.cyvotia.app572368.modules.LoggerModule;
import com.cyvotia.app572368.modules.NetworkStateModule;
import com.cyvotia.app572368.modules.ConnectionState;
import com.cyvotia.app572368.util.ConnectivityUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkStateModule networkStateManager = ManagerRegistry.getInstance().getNetworkStateModule();
		
		// Only the airplane mode setting is checked: when it is on the state becomes
		// AIRPLANE_MODE, and in every other case it becomes CONNECTED, whatever the intent
		// carries.
		if (ConnectivityUtils.isAirplaneModeOn(context))
        {
        	LoggerModule.getLogger().info("Airplane mode on");
        	networkStateManager.setConnectionState(ConnectionState.AIRPLANE_MODE);
        }
        else {
        	networkStateManager.setConnectionState(ConnectionState.CONNECTED);
		}
	}

}

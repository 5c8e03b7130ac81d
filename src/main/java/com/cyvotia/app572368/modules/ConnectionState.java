package com.cyvotia.app572368.modules;

/**
 * Defines a set of state constants defining a limited
 * view of the network state based on connectivity.
 *
 */
public enum ConnectionState {
	/**
	 * NavigationModule's counterpart NetworkStateModule uses this for every state other than
	 * airplane mode.
	 */
	CONNECTED,
	AIRPLANE_MODE
}

/*
 * Callback that receives a single text message through onMessage.
 */
package com.cyvotia.app572368.callback;

public interface MessageSink {
	public void onMessage(String msg);
}

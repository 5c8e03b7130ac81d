/*
 * Receives one ad load outcome: success, or an error code with a description.
 */
package com.cyvotia.app572368.ads;

public interface AdListener {
	public void onLoaded();
	public void onError(int error, String description);
}

/*
 * Two-method contract that reports readiness, or failure with an integer code.
 */
package com.cyvotia.app572368;

public interface Callback {
	void onReady();
	void onFailure(int code);
}

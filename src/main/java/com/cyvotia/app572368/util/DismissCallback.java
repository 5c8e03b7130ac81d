package com.cyvotia.app572368.util;

/**
 * Callback type held by the error dialog's click listener.
 */
public interface DismissCallback { }

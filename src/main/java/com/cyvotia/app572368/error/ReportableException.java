/*
 * Checked exception carrying at most a cause, with no fields of its own.
 */
package com.cyvotia.app572368.error;

@SuppressWarnings("serial")
public class ReportableException extends Exception {

	public ReportableException() {
		super();
	}

	public ReportableException(Throwable cause) {
		super(cause);
	}

}

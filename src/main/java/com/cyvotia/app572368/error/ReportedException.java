/*
 * Final subclass of ReportableException offering the same two constructors and no extra state.
 */
package com.cyvotia.app572368.error;

public final class ReportedException extends ReportableException {

	public ReportedException() {
		super();
	}

	public ReportedException(Throwable cause) {
		super(cause);
	}
}

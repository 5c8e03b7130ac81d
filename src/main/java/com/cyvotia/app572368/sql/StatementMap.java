package com.cyvotia.app572368.sql;

import java.util.Map;

/**
 * Wrapper for a map of {@link Statement}s.
 *
 */
public final class StatementMap {
	
	
	/**
	 * Holds the handler's map as given, keyed by statement id in document order.
	 */
	private Map statements;

	public StatementMap() {
		super();
	}

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}

}

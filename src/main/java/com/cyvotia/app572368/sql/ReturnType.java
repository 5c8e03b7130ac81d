package com.cyvotia.app572368.sql;

/**
 * Allowable return types for {@link Statement} execution.
 *
 */
public enum ReturnType {
	/**
	 * Parsed with valueOf from the type attribute. A string-typed dependency is never evaluated
	 * and always fails.
	 */
	string, integer, bool
}

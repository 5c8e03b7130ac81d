package com.cyvotia.app572368.sql;

/**
 * Allowable result comparison conditions for {@link Statement} parsing and execution.
 *
 */
public enum Condition {
	/**
	 * Values are parsed with valueOf, so the XML condition attribute must match these names
	 * exactly, case included.
	 */
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists
}

package com.cyvotia.app572368.sql;

/**
 * Allowable modes for {@link Statement} execution.
 *
 */
public enum Mode {
	/**
	 * Dependencies are evaluated only in select mode. Independent statements execute only in
	 * update or insert mode.
	 */
	select, update, insert
}

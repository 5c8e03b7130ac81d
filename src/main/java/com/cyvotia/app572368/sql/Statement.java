/*
 * Holds one parsed statement: its SQL plus the raw attribute strings that StatementRunner later
 * turns into Mode, ReturnType and Condition values. A statement's identity is its id alone.
 */
package com.cyvotia.app572368.sql;

/**
 * Represents a single Statement for execution.
 *
 */
public final class Statement {

	private String id;
	
	/**
	 * Id of another statement whose check must pass before this one runs.
	 */
	private String dependsOn;
	
	/**
	 * Expected value as text, read as a boolean or a long according to type.
	 */
	private String result;
	
	private String condition;
	
	private String type;
	
	private String mode;
	
	private String sql;
	
	/**
	 * When true, runStatements never executes the statement itself; it only serves as a check for
	 * other statements.
	 */
	private boolean dependent = false;
	
	private String runAt;
	
	/**
	 * Column looked for by the column_exists condition.
	 */
	private String columnName;
	
	
	public Statement() {
		super();
	}


	public final String getDependsOn() {
		return dependsOn;
	}


	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}


	public final String getCondition() {
		return condition;
	}


	public final void setCondition(String condition) {
		this.condition = condition;
	}


	public final String getResult() {
		return result;
	}


	public final void setResult(String result) {
		this.result = result;
	}


	public final String getType() {
		return type;
	}


	public final void setType(String type) {
		this.type = type;
	}


	public final String getId() {
		return id;
	}


	public final void setId(String id) {
		this.id = id;
	}


	public final String getMode() {
		return mode;
	}


	public final void setMode(String mode) {
		this.mode = mode;
	}


	public final String getSql() {
		return sql;
	}


	public final void setSql(String sql) {
		this.sql = sql;
	}


	public final boolean isDependent() {
		return dependent;
	}


	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}	
	
	public final void setRunAt(String run) {
		this.runAt = run;
	}
	
	
	/**
	 * Hashes the id alone, to match equals: 31 plus the id's hash, or 31 when the id is null.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}


	/**
	 * Two statements with the same id, or both with a null id, are equal whatever their SQL.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


	public final String getColumnName() {
		return columnName;
	}


	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}


}

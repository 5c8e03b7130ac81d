/*
 * Executes a map of parsed statements, where each statement can be held back by a check statement.
 * runStatements runs only the statements not marked dependent, in map order. Before each one,
 * checkDependency runs the statement named by its depends id as a query and compares the result
 * with the expected value. Subclasses supply query, runUpdate and runInsert.
 */
package com.cyvotia.app572368.sql;

import com.cyvotia.app572368.modules.LoggerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides a basis layer to run statements in SQLite.
 *
 */
public abstract class StatementRunner {
	
	
	public StatementRunner() {
		super();
	}
	

	/**
	 * Runs the list of statements.
	 * 
	 * @return The number of statements executed.
	 */
	public final int runStatements(Map statements)
	{
		int success = 0;
		// Dependent statements are left out here and are reached only through another statement's
		// depends id. The LinkedHashMap keeps the input order.
		Map independent = new LinkedHashMap();
		Iterator iter = statements.values().iterator();
		while(iter.hasNext()) {
			Statement s = (Statement)iter.next();
			if(!s.isDependent()) {
				independent.put(s.getId(), s);
			}
		}
		// With nothing to run, the count is 0.
		if(independent.size() <= 0) {
			return success;
		}
		iter = independent.values().iterator();
		while(iter.hasNext()) {
			Statement s = (Statement)iter.next();
			boolean depSuccess = true;
			if(s.getDependsOn() != null) {
				// The lookup uses the full map, so the check may be dependent or not. An
				// independent check is also executed in its own turn.
				Statement dep = (Statement)statements.get(s.getDependsOn());
				if(dep != null) {
					// This call is outside the try below, so an exception from the dependency
					// query passes out of this method.
					depSuccess = checkDependency(dep);
				}
				else {
					LoggerModule.getLogger().warn("Statement ["+s.getSql()+"] with ID ["+s.getId()+"] is said to depend on statement " +
							"with ID ["+s.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
				}
			}
			if(depSuccess) {
				LoggerModule.getLogger().info("Executing script: ["+s.getSql()+"].");
				try {
					// A null or unknown mode throws inside the try; it is logged as an error and
					// not counted. Mode select matches neither branch, so nothing runs, yet the
					// statement is still counted.
					Mode m = Mode.valueOf(s.getMode());
					if(m.equals(Mode.update)) {
						// The statement's SQL is the text collected from the element body.
						runUpdate(s.getSql());
					}
					else if(m.equals(Mode.insert)) {
						runInsert(s.getSql());
					}
					LoggerModule.getLogger().info("Script: ["+s.getSql()+"] executed OK.");
					++success;
				}
				catch(Exception e) {
					LoggerModule.getLogger().error("Script error occurred on: "+s.getSql()+": "+e.getMessage());
				}
			}
			else {
				LoggerModule.getLogger().info("Script: ["+s.getSql()+"] will not be executed due to a failed dependency.");
			}
		}
		return success; 
	}
	
	private boolean checkDependency(Statement dependency) {
		// Starts true; each failed comparison below sets it false.
		boolean result = true;
		if(!dependency.isDependent()) {
			LoggerModule.getLogger().warn("Dependent script ["+dependency.getSql()+"] with id ["+
					dependency.getId()+"] should designate dependent=\"true\" in configuration");
		}
		String res = dependency.getResult();
		// The null checks come first because Enum.valueOf throws NullPointerException on a null
		// name, which valueOrNull does not catch.
		if(dependency.getType() == null || valueOrNull(ReturnType.class, dependency.getType()) == null) {
			LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
					dependency.getId()+"] does not designate a valid return type ["+
					joinNames(ReturnType.values())+"]. Statement will be ignored.");
			return false;
		}
		ReturnType type = ReturnType.valueOf(dependency.getType());
		if(dependency.getCondition() == null || valueOrNull(Condition.class, dependency.getCondition()) == null) {
			LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
					dependency.getId()+"] does not designate a valid condition ["+joinNames(Condition.values())+"]. Statement will be ignored.");
			return false;
		}
		Condition cond = Condition.valueOf(dependency.getCondition());
		// This block only checks the result text against the type. For integer, Long.parseLong
		// throws on null or non-numeric text and the catch rejects the statement.
		// Boolean.parseBoolean never throws and reads any text except "true" (in any case) as
		// false. Type string has no case here and passes.
		try {
			switch(type) {
			// bool allows only equal, exists and column_exists.
			case bool:
				boolean b = Boolean.parseBoolean(res);
				switch(cond) {
				case equal:
					break;
				case exists:
					break;
				case column_exists:
					break;
				default:
					LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
							dependency.getId()+"] does not describe a valid condition ["+cond.name()+
							"] according to the return type ["+type.name()+"].  Statement will be ignored.");
					return false;					
				}
				break;
			// integer allows the six comparisons; exists and column_exists fail.
			case integer:
				long l = Long.parseLong(res);
				switch(cond) {
				case equal:
					break;
				case greaterthan:
					break;
				case greaterthanequal:
					break;
				case lessthanequal:
					break;
				case lessthan:
					break;
				case notequal:
					break;
				default:
					LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
							dependency.getId()+"] does not describe a valid condition ["+cond.name()+
							"] according to the return type ["+type.name()+"].  Statement will be ignored.");
					return false;					
				}
				break;
			}
		}
		catch(Exception e) {
			LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
					dependency.getId()+"] does not describe a valid return value ["+res+"] according to the return type ["+
					type.name()+"].  Statement will be ignored.");
			return false;
		}
		// A missing or unknown mode falls back to select with a warning instead of failing.
		Mode dependencyMode = null;
		if(dependency.getMode() == null) {
			LoggerModule.getLogger().warn("Dependent script ["+dependency.getSql()+"] with id ["+
					dependency.getId()+"] does not designate a valid mode ["+joinNames(Mode.values())+"].  Default mode ["+
					Mode.select.name()+"] will be used.");
			dependencyMode = Mode.select;
		}
		else {
			dependencyMode = (Mode) valueOrNull(Mode.class, dependency.getMode());
			if(dependencyMode == null) {
				LoggerModule.getLogger().warn("Invalid statement mode ["+dependency.getMode()+"] for dependent statement ["+dependency.getSql()+"] with id ["+
						dependency.getId()+"].   Default mode ["+Mode.select.name()+"] will be used.");
				dependencyMode = Mode.select;
			}
		}
		// update is accepted only with integer or bool. Only select is evaluated below, so such a
		// dependency still fails there.
		if(dependencyMode == Mode.update) {
			switch(type) {
			case integer:
				break;
			case bool:
				break;
			default:
				LoggerModule.getLogger().error("Dependent script ["+dependency.getSql()+"] with id ["+
						dependency.getId()+"] does not designate a valid return type for mode ["+dependencyMode.name()+
						"]. Statement will be ignored.");
				return false;
			}
		}
		switch(dependencyMode) {
		case select:
			QueryResult rs = null;
			try {
				LoggerModule.getLogger().info("Executing dependency script ["+dependency.getSql()+"]");
				// An exception from the query or from reading the result passes to the caller; the
				// finally block still closes the result.
				rs = query(dependency.getSql());
				switch(type) {
				case bool:
					switch(cond) {
					case equal:
						if(rs.hasCurrent()) {
							// has current get the first row and evaluate it to make sure the result matches.
							boolean b = rs.readBoolean();
							if(b != Boolean.parseBoolean(res)) {
								result = false;
							}
						}
						else {
							// With no row, equal passes only when the expected value is false. For
							// example, result "false" with an empty query passes, and result
							// "true" fails.
							boolean b = Boolean.parseBoolean(res);
							if(b) {
								result = false;
							}
						}
						break;
					case exists:						
						// Passes when the presence of a row matches the expected value: "true"
						// needs at least one row, "false" needs none.
						if(rs.hasCurrent() == Boolean.parseBoolean(res)) {
							result = true;
						}
						else {
							result = false;
						}
						break;
					case column_exists:
						// Looks only at the result's columns, so it works even when no row came
						// back.
						if(rs.hasColumn(dependency.getColumnName()) != Boolean.parseBoolean(res)) {
							result = false;
						}
						break;
					default:
						result = false;
						break;
					}
					break;
				case integer:
					// A missing row reads as 0. For example, result "3" with greaterthan passes
					// when the first row holds 5, and fails with no row because 0 <= 3.
					long expected = Long.parseLong(res);
					long actual = 0;
					if(rs.hasCurrent()) {
						actual = rs.readLong();
					}
					// There is no default here, because the check above already limited integer to
					// these six conditions.
					switch(cond) {
					case equal:
						if(actual != expected) {
							result = false;
						}
						break;
					case greaterthan:
						if(actual <= expected) {
							result = false;
						}
						break;
					case greaterthanequal:
						if(actual < expected) {
							result = false;
						}
						break;
					case lessthanequal:
						if(actual > expected) {
							result = false;
						}
						break;
					case lessthan:
						if(actual >= expected) {
							result = false;
						}
						break;
					case notequal:
						if(actual == expected) {
							result = false;
						}
						break;
					}
					break;
				// Type string reaches this case and always fails the dependency.
				default:
					result = false;
					break;
				}

			}
			finally {
				if(rs != null) {
					rs.close();
				}
			}
			break;
		default:
			// only select dependencies are evaluated; any other mode fails the dependency
			result = false;
			break;
		}
		return result;
	}
	
	/**
	 * The constant of the given name, or null when the name is none of them, as valueOf would throw.
	 */
	private static Enum valueOrNull(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch(IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Joins constant names with commas for log messages; for example, ReturnType.values() gives
	 * "string,integer,bool".
	 */
	private static String joinNames(Enum[] values) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < values.length; ++i) {
			if(i>0) {
				sb.append(",");
			}
			sb.append(values[i].name());
		}
		return sb.toString();
	}
	
	/**
	 * Performs a query with the specified SQL text and returns the QueryResult.
	 */
	public abstract QueryResult query(String sql);
	
	/**
	 * Runs the specified update using the given sql text.
	 */
	public abstract void runUpdate(String sql);
	
	/**
	 * Runs the specified insert using the given sql text.
	 */
	public abstract void runInsert(String sql);
}

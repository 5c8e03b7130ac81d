/*
 * Collects statements during a SAX parse. Each statement element, matched in any case, starts a
 * new Statement filled from its attributes, and the text that follows is gathered as its SQL. The
 * map is keyed by id in document order, and AssetStatementRunner passes it to runStatements.
 */
package com.cyvotia.app572368.sql;

import com.cyvotia.app572368.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses {@link Statement}s from XML.
 *
 */
public final class XmlStatementHandler extends DefaultHandler {

	private final Map statements = new LinkedHashMap();
	
	private Statement currentStatement = null;
	
	public XmlStatementHandler() {
		super();
	}

	public final void startElement(String uri, String name, String qName, Attributes atts) 
	{
		if (qName.equalsIgnoreCase("statement"))
		{
			currentStatement = new Statement();
			currentStatement.setId(atts.getValue("id"));
			currentStatement.setDependsOn(atts.getValue("depends"));
			currentStatement.setResult(atts.getValue("result"));
			currentStatement.setType(atts.getValue("type"));
			currentStatement.setCondition(atts.getValue("condition"));
			currentStatement.setMode(atts.getValue("mode"));
			currentStatement.setRunAt(atts.getValue("runat"));
			// Blank column_name and dependent attributes are skipped, which leaves null and false.
			// Any dependent value other than "true" (in any case) also gives false.
			if(!StringUtils.isBlank(atts.getValue("column_name"))) {
				currentStatement.setColumnName(atts.getValue("column_name"));
			}
			if(!StringUtils.isBlank(atts.getValue("dependent"))) {
				currentStatement.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}
			// The statement is stored before its text arrives. A later element with the same id
			// replaces it but keeps the first one's position in the order.
			statements.put(currentStatement.getId(), currentStatement);
		}
	}

	public final void characters(char[] ch, int start, int length)
	{
		if (currentStatement != null)
		{
			// Element text can arrive over several calls, split anywhere. Each piece is appended as
			// it is to the statement's SQL; blank text before it is skipped.
			String chars = new String(ch, start, length);
			// For example, the pieces "\n  ", "SELECT 1" and " FROM t" give "SELECT 1 FROM t".
			if (currentStatement.getSql() != null || chars.trim().length() > 0)
			{
				if (currentStatement.getSql() == null)
				{
					currentStatement.setSql(chars);
				}
				else
				{
					currentStatement.setSql(currentStatement.getSql() + chars);
				}
			}
		}
	}
	
	public final Map getStatements() {
		return statements;
	}
}
